package app.contract;

import lib.common.app.contract.ISecurityView;

/**
 * The security settings page as the workarea presenter takes it.
 */
public interface SecuritySettingView extends ISecurityView {
}
