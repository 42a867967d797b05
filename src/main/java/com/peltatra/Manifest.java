/*
 * Collects the app's custom permission names under the com.peltatra prefix as compile-time
 * constants in the nested permission class, so code can refer to them without retyping the
 * literals.
 */
package com.peltatra;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.peltatra.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.peltatra.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.peltatra.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.peltatra.permission.PUSH_WRITE_PROVIDER";
        public static final String RONG_ACCESS_RECEIVER = "com.peltatra.permission.RONG_ACCESS_RECEIVER";
    }
}
