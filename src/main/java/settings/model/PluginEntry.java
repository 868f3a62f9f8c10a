/*
 * Mutable record of public fields describing one plugin entry, with no behavior.
 */
package settings.model;

public class PluginEntry {
    public String name;
    public String path;
    public ClassLoader classLoader;
    public Object instance;
    public String packageName;
    public int versionCode;
    public int state;
}
