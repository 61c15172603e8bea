package framework.core.app.widget.choose.contract;

/**
 * The pages the person chooser's main page leads to.
 */
public enum ChoosePage {
    Organization, Dimension, MyDept, MyGroup, PublicGroup, ChatGroup, UserStar
}
