package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;

/**
 * This init of the SDK will initialize all assets and components.
 */
public class SDK_INIT {
    /**
     * Init the SDK for normal usage.
     *
     * @param sh - the settings holder you want to init with
     */
    public static void init(Object sh) {
        // Throws ClassCastException if sh is not a SettingsHolderInterface. Modules then
        // initialize in the order below.
        SettingsHolderInterface holder = (SettingsHolderInterface) sh;
        InitAssetsFontBasic.init(holder);
        InitUiSpriteDuration.init(holder);
        InitUiText.init(holder);
        InitUiTransform.init(holder);
        InitUiAll.init(holder);
        InitAssetsFontShared.init(holder);
        InitUiCore.init(holder);
    }
}
