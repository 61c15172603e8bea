/*
 * Holds, in the nested id class, one int per view id, each set from the R.id field of the same
 * name. A view id used through R2 therefore has the same value the layouts use.
 */
package com.quaralia.workarea;

/**
 * ButterKnife's R2: the view ids as constants for the @BindView/@OnClick annotations, with the
 * same values as R.
 */
public final class R2 {
    public static final class id {
        /**
         * Each line must name a field that exists in R.id. Removing or renaming an id in the
         * layouts stops this class from compiling until the matching line here is changed or
         * removed.
         */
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
        /**
         * The order of the fields carries no meaning. Values come from R and not from position, so
         * a new id can be added anywhere in the class.
         */
        public static final int ll_nbbar = R.id.ll_nbbar;
        public static final int rl_protal_change_container = R.id.rl_protal_change_container;
        public static final int ll_edit_card = R.id.ll_edit_card;
        public static final int fl_status = R.id.fl_status;
        public static final int ll_card_container = R.id.ll_card_container;
        public static final int ll_container = R.id.ll_container;
        public static final int custom_refresh_layout = R.id.custom_refresh_layout;
        public static final int tv_fasttab_one = R.id.tv_fasttab_one;
        public static final int iv_fasttab_one = R.id.iv_fasttab_one;
        public static final int tv_fasttab_two = R.id.tv_fasttab_two;
        public static final int iv_fasttab_two = R.id.iv_fasttab_two;
        public static final int tv_fasttab_three = R.id.tv_fasttab_three;
        public static final int iv_fasttab_three = R.id.iv_fasttab_three;
        /**
         * ll_fasttab_four is listed beside its text and icon ids, while ll_fasttab_one to three
         * come at the end; the listing order changes nothing.
         */
        public static final int ll_fasttab_four = R.id.ll_fasttab_four;
        public static final int tv_fasttab_four = R.id.tv_fasttab_four;
        public static final int iv_fasttab_four = R.id.iv_fasttab_four;
        public static final int sv = R.id.sv;
        public static final int ll_slogan_bg_parent = R.id.ll_slogan_bg_parent;
        public static final int rl_search = R.id.rl_search;
        public static final int et_search = R.id.et_search;
        public static final int tv_site = R.id.tv_site;
        public static final int ll_site = R.id.ll_site;
        public static final int iv_scan = R.id.iv_scan;
        public static final int ll_fasttab_one = R.id.ll_fasttab_one;
        public static final int ll_fasttab_two = R.id.ll_fasttab_two;
        /**
         * Using a new view id in an annotation needs a line of this same form here, as well as the
         * id in the layout.
         */
        public static final int ll_fasttab_three = R.id.ll_fasttab_three;
    }
}
