package app.module.plugin.logic;

/**
 * A registered plugin logic class and, once made, its instance.
 */
public class LogicEntry {
    public Class<? extends PluginLogic> logicClass;
    public PluginLogic logic;

    public LogicEntry(Class<? extends PluginLogic> logicClass) {
        this.logicClass = logicClass;
    }
}
