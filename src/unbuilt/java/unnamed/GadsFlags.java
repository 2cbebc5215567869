/*
 * Defines four boolean experiment flags, each with a string key and a default, in a static
 * initializer. The red-button and dynamic-module flags get their values here once, when the class
 * loads, and are shared by all readers.
 */
package unnamed;

public final class GadsFlags {
    public static final ExperimentFlags<Boolean> adapterInitRedButton;
    public static final ExperimentFlags<Boolean> adaptiveBannerFailInvalidSize;
    public static final ExperimentFlags<Boolean> sdkUseDynamicModule;
    public static final ExperimentFlags<Boolean> signalAdaptersRedButton;

    static {
        // Two flags here default to false and two to true.
        adapterInitRedButton = ExperimentFlags.define("gads:adapter_initialization:red_button", false);
        ExperimentFlags<Boolean> experimentFlagDefine = ExperimentFlags.define("gads:adaptive_banner:fail_invalid_ad_size", true);
        adaptiveBannerFailInvalidSize = experimentFlagDefine;
        sdkUseDynamicModule = ExperimentFlags.define("gads:sdk_use_dynamic_module", true);
        signalAdaptersRedButton = ExperimentFlags.define("gads:signal_adapters:red_button", false);
    }
}
