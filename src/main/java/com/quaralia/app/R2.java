package com.quaralia.app;

/**
 * ButterKnife's R2: the view ids as constants for the @BindView/@OnClick annotations, with the
 * same values as R.
 */
public final class R2 {
    public static final class id {
        public static final int btn_negative = R.id.btn_negative;
        public static final int btn_positive = R.id.btn_positive;
        public static final int rv_mine_common = R.id.rv_mine_common;
        public static final int bt_new_add_group = R.id.bt_new_add_group;
        public static final int fl_status = R.id.fl_status;
        public static final int ll_root = R.id.ll_root;
    }
}
