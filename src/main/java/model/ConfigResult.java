package model;

import json.JsonUtil;

/**
 * A remote-config result; its text is the values as JSON.
 */
public class ConfigResult<T extends ConfigData> {
    public final T data;

    public ConfigResult(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(data.values);
    }
}
