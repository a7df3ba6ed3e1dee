package model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The remote config's values by key.
 */
public class ConfigData {
    public final Map<String, String> values = new LinkedHashMap<>();
}
