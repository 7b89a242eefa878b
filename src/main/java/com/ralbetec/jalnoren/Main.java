package com.ralbetec.jalnoren;

/**
 * 游戏主界面：引擎、框架与插件的宿主
 */
public class Main extends PluginActivity {
}
