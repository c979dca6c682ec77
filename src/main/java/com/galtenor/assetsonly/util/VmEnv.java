package com.galtenor.assetsonly.util;

/**
 * Tells whether this process runs on the SDK's VM runtime (lbvmrt.jar). The runtime loads the
 * app's classes through class loaders of its own package, so the check walks this class's loader
 * chain for one of them.
 */
public class VmEnv {
    private static final String VM_PACKAGE = "com.galtenor.assetsonly.vm.";
    private static Boolean onVm;

    public static boolean isRunningOnVm() {
        if (onVm == null) {
            boolean found = false;
            for (ClassLoader cl = VmEnv.class.getClassLoader(); cl != null && !found; cl = cl.getParent()) {
                found = cl.getClass().getName().startsWith(VM_PACKAGE);
            }
            onVm = found;
        }
        return onVm;
    }
}
