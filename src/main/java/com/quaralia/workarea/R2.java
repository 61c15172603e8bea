package com.quaralia.workarea;

/**
 * ButterKnife's R2: the view ids as constants for the @BindView/@OnClick annotations, with the
 * same values as R.
 */
public final class R2 {
    public static final class id {
        public static final int ll_login_alipay = R.id.ll_login_alipay;
        public static final int ll_login_alipay_face = R.id.ll_login_alipay_face;
        public static final int ll_login_finger = R.id.ll_login_finger;
        public static final int ll_login_pattern = R.id.ll_login_pattern;
        public static final int ll_login_phone = R.id.ll_login_phone;
        public static final int tv_filing_number = R.id.tv_filing_number;
        public static final int tv_forgetpwd = R.id.tv_forgetpwd;
        public static final int tv_legal_login = R.id.tv_legal_login;
        public static final int tv_login_error = R.id.tv_login_error;
        public static final int tv_personal_login = R.id.tv_personal_login;
        public static final int tv_quick_login_hint = R.id.tv_quick_login_hint;
        public static final int tv_register = R.id.tv_register;
        public static final int vi_line_legal = R.id.vi_line_legal;
        public static final int vi_line_personal = R.id.vi_line_personal;
    }
}
