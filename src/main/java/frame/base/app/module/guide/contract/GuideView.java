package frame.base.app.module.guide.contract;

/**
 * What the guide page shows as the guide presenter decides.
 */
public interface GuideView {

    void showWarning(String message);
}
