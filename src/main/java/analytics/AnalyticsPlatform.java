package analytics;

/**
 * The analytics platforms that events are dispatched to.
 */
public enum AnalyticsPlatform {
    DataTower
}
