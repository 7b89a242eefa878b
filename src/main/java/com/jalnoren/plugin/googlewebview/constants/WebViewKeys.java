/*
 * Holds six fixed GUID-format string constants in a nested interface; as interface fields they are
 * implicitly public, static and final, so callers read them without an instance.
 */
package com.jalnoren.plugin.googlewebview.constants;

public interface WebViewKeys {

    /**
     * 配置类
     */
    interface WebViewKeyValues {
        String guidOne = "8229e519-34d7-45cb-beb9-a0852afcc3f1";
        String guidTwo = "1E7AC8DD-0062-7957-463B-E7EAC520977A";
        String guidThree = "98B3B996-7DA9-AA1B-D42C-FA2F65582021";
        String guidFour = "780082B0-5AE8-9B92-C19F-092AF0B508C2";
        String guidFive = "20E2E4CE-B590-8CB5-D873-4615EDD01C41";
        String guidSix = "20952F4C-B769-F5C8-3C0F-2D1FA37DA1E1";
    }
}
