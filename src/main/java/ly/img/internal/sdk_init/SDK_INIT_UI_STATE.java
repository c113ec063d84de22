/*
 * Loads the init classes SDK_INIT uses, in the same order, running only their static initializers
 * and needing no settings holder.
 */
package ly.img.internal.sdk_init;

public class SDK_INIT_UI_STATE {
    /**
     * Forces the static initialization of all init classes.
     */
    public static void init() {
        forceInit(InitAssetsFontBasic.class);
        forceInit(InitUiSpriteDuration.class);
        forceInit(InitUiText.class);
        forceInit(InitUiTransform.class);
        forceInit(InitUiAll.class);
        forceInit(InitAssetsFontShared.class);
        forceInit(InitUiCore.class);
    }

    private static <T> void forceInit(Class<T> clazz) {
        try {
            // The true flag makes forName initialize the class; a missing class is skipped.
            Class.forName(clazz.getName(), true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            // do nothing
        }
    }
}
