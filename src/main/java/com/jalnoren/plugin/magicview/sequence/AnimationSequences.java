/*
 * Builds the ordered lists of MagicViewSVGAAnimationBean segments that callers get for each
 * situation of an on-screen character: idle, greetings, gifts, awards, clicks, festivals and app
 * hand-offs. One instance, created eagerly, holds a map from each name constant to a template
 * bean, and the constructor fills that map once. Builders take a fresh bean per use through
 * getAnimationCopy and then set sounds, descriptions, trimmed end frames and end callbacks on it.
 * repeatBeanForDuration turns a length in seconds into a frame budget at CURRENT_FPS and fills it
 * with copies of a loop segment, so changing CURRENT_FPS changes every timed stretch. Some
 * segments carry end callbacks that post MagicViewMessageBean values on the "MAGIC_VIEW" RxBus
 * channel, or that start or open another app.
 */
package com.jalnoren.plugin.magicview.sequence;

import android.text.TextUtils;

import com.jalnoren.plugin.magicview.busand4logo.Busand4LogoConfig;
import com.jalnoren.plugin.magicview.busand4logo.MagicView4LogoBean;
import com.jalnoren.plugin.magicview.award.CampaignAwardManager;
import com.jalnoren.plugin.magicview.common.AnimationEndCallback;
import com.jalnoren.plugin.magicview.common.MagicViewAdSwitch;
import com.jalnoren.plugin.magicview.common.MagicViewBasePopup;
import com.jalnoren.plugin.magicview.common.MagicViewMessageBean;
import com.jalnoren.plugin.magicview.common.MagicViewSVGAAnimationBean;
import com.jalnoren.plugin.magicview.common.MagicViewSettings;
import com.jalnoren.plugin.magicview.common.RecommendAppHelper;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppManager;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 动画序列类
 */
public class AnimationSequences {

    public static final int SLOT_1 = 1;
    public static final int SLOT_2 = 2;
    public static final int SLOT_3 = 3;
    public static final int SLOT_4 = 4;
    public static final int SLOT_5 = 5;
    public static final int SLOT_6 = 6;
    public static final int SLOT_7 = 7;
    public static final int SLOT_8 = 8;
    public static final int SLOT_9 = 9;
    public static final int SLOT_10 = 10;
    public static final int SLOT_11 = 11;
    public static final int SLOT_12 = 12;
    public static final int SLOT_13 = 13;
    public static final int SLOT_14 = 14;
    // 每秒帧数，用于把秒数换算成帧数
    public static int CURRENT_FPS = 15;
    public static final int SLOT_15 = 15;
    public static final int SLOT_16 = 16;
    public static final int SLOT_17 = 17;
    public static final int SLOT_18 = 18;
    public static final int SLOT_19 = 19;
    public static final int SLOT_20 = 20;
    public static final int SLOT_21 = 21;
    public static final int SLOT_22 = 22;
    public static final int SLOT_23 = 23;
    public static final int SLOT_24 = 24;
    public static final int SLOT_25 = 25;
    public static final int SLOT_26 = 26;

    // 空动画
    public static final String BLANK = "qiqi_blank";
    // 正面呼吸动画
    public static final String HUXI = "qiqi_huxi";
    // 正面呼吸眨眼动画
    public static final String HUXI_ZHAYAN = "qiqi_huxi_zhayan";
    // 正面打招呼：抬手动画
    public static final String DAZHAOHU_1 = "qiqi_dazhaohu_1";
    // 正面打招呼：循环动画
    public static final String DAZHAOHU_2 = "qiqi_dazhaohu_2";
    // 正面打招呼：结束动画
    public static final String DAZHAOHU_3 = "qiqi_dazhaohu_3";
    // 正面普通说话：开始动画
    public static final String PT_SHUOHUA_1 = "qiqi_pt_shuohua_1";
    // 正面普通说话：循环动画
    public static final String PT_SHUOHUA_2 = "qiqi_pt_shuohua_2";
    // 正面普通说话：结束动画
    public static final String PT_SHUOHUA_3 = "qiqi_pt_shuohua_3";
    // 正面开心说话：开始动画
    public static final String GX_SHUOHUA_1 = "qiqi_gx_shuohua_1";
    // 正面开心说话：循环动画
    public static final String GX_SHUOHUA_2 = "qiqi_gx_shuohua_2";
    // 正面开心说话：结束动画
    public static final String GX_SHUOHUA_3 = "qiqi_gx_shuohua_3";
    // 正面委屈说话：开始动画
    public static final String WQ_SHUOHUA_1 = "qiqi_wq_shuohua_1";
    // 正面委屈说话：循环动画
    public static final String WQ_SHUOHUA_2 = "qiqi_wq_shuohua_2";
    // 正面委屈说话：结束动画
    public static final String WQ_SHUOHUA_3 = "qiqi_wq_shuohua_3";
    // 正面疑惑说话：开始动画
    public static final String YH_SHUOHUA_1 = "qiqi_yh_shuohua_1";
    // 正面疑惑说话：循环动画
    public static final String YH_SHUOHUA_2 = "qiqi_yh_shuohua_2";
    // 正面疑惑说话：结束动画
    public static final String YH_SHUOHUA_3 = "qiqi_yh_shuohua_3";
    // 从屏幕旁边掉出来动画
    public static final String LUOXIALAI = "qiqi_luoxialai";
    // 躲猫猫：躲进出屏幕
    public static final String DUOMAOMAO = "qiqi_duomaomao";
    // 躲猫猫： 脑袋伸出来动画
    public static final String DUOMAOMAO_SHENTOU = "qiqi_duomaomao_shentou";
    // 躲猫猫讲话循环动画
    public static final String DUOMAOMAO_SHUOHUA = "qiqi_duomaomao_shuohua";
    // 躲猫猫打招呼动画
    public static final String DUOMAOMAO_DAZHAOHU = "qiqi_duomaomao_dazhaohu";
    // 躲猫猫缩头动画
    public static final String DUOMAOMAO_SHUOTOU = "qiqi_duomaomao_shuotou";
    //指图标说话开始（上面）
    public static final String ZHITUBIAO_SHUOHUA_S_1 = "qiqi_zhitubiaoshuohuas_1";
    //指图标说话循环（上面）
    public static final String ZHITUBIAO_SHUOHUA_S_2 = "qiqi_zhitubiaoshuohuas_2";
    //指图标说话结束（上面）
    public static final String ZHITUBIAO_SHUOHUA_S_3 = "qiqi_zhitubiaoshuohuas_3";
    //指图标说话开始（中间）
    public static final String ZHITUBIAO_SHUOHUA_Z_1 = "qiqi_zhitubiaoshuohuaz_1";
    //指图标说话循环（中间）
    public static final String ZHITUBIAO_SHUOHUA_Z_2 = "qiqi_zhitubiaoshuohuaz_2";
    //指图标说话结束（中间）
    public static final String ZHITUBIAO_SHUOHUA_Z_3 = "qiqi_zhitubiaoshuohuaz_3";
    //指图标说话开始（下面）
    public static final String ZHITUBIAO_SHUOHUA_X_1 = "qiqi_zhitubiaoshuohuax_1";
    //指图标说话循环（下面）
    public static final String ZHITUBIAO_SHUOHUA_X_2 = "qiqi_zhitubiaoshuohuax_2";
    //指图标说话结束（下面）
    public static final String ZHITUBIAO_SHUOHUA_X_3 = "qiqi_zhitubiaoshuohuax_3";
    // 指着边上边走边说话
    public static final String ZOULU_SHUOHUA_1 = "qiqi_zoulushuohua_1";
    // 边走边说话
    public static final String ZOULU_SHUOHUA = "qiqi_zoulushuohua";
    // 看着屏幕中间走路
    public static final String ZOULU = "qiqi_zoulu";
    // 看着屏幕边缘走路
    public static final String ZOULU_1 = "qiqi_zoulu_1";

    // 指手机屏幕下面 动画开始
    public static final String ZHITUBIAO_XIAMIAN_1 = "qiqi_zhitubiaoshuohuaxiamian_1";
    // 指手机屏幕下面 动画循环
    public static final String ZHITUBIAO_XIAMIAN_2 = "qiqi_zhitubiaoshuohuaxiamian_2";
    // 指手机屏幕下面 动画结束
    public static final String ZHITUBIAO_XIAMIAN_3 = "qiqi_zhitubiaoshuohuaxiamian_3";

    /**
     * @desc 摸肚子 动画开始
     */
    public static final String MODUZI_1 = "qiqi_moduzi1";
    /**
     * @desc 摸肚子 动画循环
     */
    public static final String MODUZI_2 = "qiqi_moduzi2";
    /**
     * @desc 摸肚子 动画结束
     */
    public static final String MODUZI_3 = "qiqi_moduzi3";
    /**
     * @desc 大笑 动画开始
     */
    public static final String PFDAXIAO_1 = "qiqi_pfdaxiao1";
    /**
     * @desc 大笑 动画循环
     */
    public static final String PFDAXIAO_2 = "qiqi_pfdaxiao2";
    /**
     * @desc 大笑 动画结束
     */
    public static final String PFDAXIAO_3 = "qiqi_pfdaxiao3";
    /**
     * @desc 拒绝不要 动画开始
     */
    public static final String JUJUE_1 = "qiqi_jujue1";
    /**
     * @desc 拒绝不要 动画循环
     */
    public static final String JUJUE_2 = "qiqi_jujue2";
    /**
     * @desc 拒绝不要 动画结束
     */
    public static final String JUJUE_3 = "qiqi_jujue3";
    /**
     * @desc 鬼脸 动画开始
     */
    public static final String GUILIAN_1 = "qiqi_guilian1";
    /**
     * @desc 鬼脸 动画循环
     */
    public static final String GUILIAN_2 = "qiqi_guilian2";
    /**
     * @desc 鬼脸 动画结束
     */
    public static final String GUILIAN_3 = "qiqi_guilian3";
    /**
     * @desc 体操 动画开始
     */
    public static final String TICAO_1 = "qiqi_ticao1";
    /**
     * @desc 体操 动画循环
     */
    public static final String TICAO_2 = "qiqi_ticao2";
    /**
     * @desc 体操 动画结束
     */
    public static final String TICAO_3 = "qiqi_ticao3";
    /**
     * @desc 礼物 掏出礼物动画
     */
    public static final String LIWU_1 = "qiqi_liwu1";
    /**
     * @desc 礼物 拿礼物呼吸动画
     */
    public static final String LIWU_2 = "qiqi_liwu2";
    /**
     * @desc 礼物 指礼物说话动画
     */
    public static final String LIWU_3 = "qiqi_liwu3";
    /**
     * @desc 礼物 收回礼物动画
     */
    public static final String LIWU_4 = "qiqi_liwu4";
    /**
     * @desc 礼物 激励动画
     */
    public static final String LIWU_5 = "qiqi_liwu5";
    /**
     * @desc 礼物 指礼物动画
     */
    public static final String LIWU_6 = "qiqi_liwu6";

    /**
     * @desc 蛋糕讲话 掏出蛋糕
     */
    public static final String KXSHUOHUA_1 = "qiqi_kxshuohua1";
    /**
     * @desc 蛋糕讲话 拿蛋糕呼吸
     */
    public static final String KXSHUOHUA_2 = "qiqi_kxshuohua2";
    /**
     * @desc 蛋糕讲话 拿蛋糕说话
     */
    public static final String KXSHUOHUA_3 = "qiqi_kxshuohua3";

    /**
     * @desc 蛋糕讲话 掏出蛋糕
     */
    public static final String DANGAO_1 = "qiqi_dangao1";
    /**
     * @desc 蛋糕讲话 拿蛋糕呼吸
     */
    public static final String DANGAO_2 = "qiqi_dangao2";
    /**
     * @desc 蛋糕讲话 拿蛋糕说话
     */
    public static final String DANGAO_3 = "qiqi_dangao3";
    /**
     * @desc 蛋糕讲话 收回蛋糕
     */
    public static final String DANGAO_4 = "qiqi_dangao4";

    /**
     * Returns the single instance, which is built during class initialization, so its template map
     * is complete before any builder can run.
     */
    public static AnimationSequences getInstance() {
        return INSTANCE;
    }

    /**
     * Created eagerly when the class initializes. Because the constructor is private, no other
     * instance exists and every caller shares this one template map.
     */
    private static AnimationSequences INSTANCE = new AnimationSequences();

    /**
     * Template store from each name constant to its bean. initAnimationMap fills it once and after
     * that it is only read, through getAnimationCopy. No builder returns these entries directly. A
     * name that is not a key makes get return null.
     */
    private Map<String, MagicViewSVGAAnimationBean> animationMap = new HashMap<>();

    private AnimationSequences() {
        initAnimationMap();
    }

    /**
     * Registers one template per name constant, each under its own constant as key. The second and
     * third constructor arguments are the inclusive frame range that repeatBeanForDuration reads
     * as startFrame and endFrame; HUXI, for example, covers 33..64, which is 32 frames. Most
     * ranges follow one another in declaration order, but LIWU_3 sits at 1225..1256, past the
     * DANGAO block, and LIWU_6 takes 987..1016, before LIWU_4.
     */
    private void initAnimationMap() {
        animationMap.put(LUOXIALAI, new MagicViewSVGAAnimationBean(LUOXIALAI, 1, 32, false, 1290, "从屏幕旁边掉出来"));
        animationMap.put(HUXI, new MagicViewSVGAAnimationBean(HUXI, 33, 64, true, 1290, "正面呼吸动画"));
        animationMap.put(HUXI_ZHAYAN, new MagicViewSVGAAnimationBean(HUXI_ZHAYAN, 65, 96, false, 1290, "正面呼吸眨眼动画（呼吸播放三次 这个播放一次）"));
        animationMap.put(DAZHAOHU_1, new MagicViewSVGAAnimationBean(DAZHAOHU_1, 97, 104, false, 330, "正面打招呼抬手"));
        animationMap.put(DAZHAOHU_2, new MagicViewSVGAAnimationBean(DAZHAOHU_2, 105, 116, true, 420, "正面打招呼循环"));
        animationMap.put(DAZHAOHU_3, new MagicViewSVGAAnimationBean(DAZHAOHU_3, 117, 125, false, 330, "正面打招呼结束"));
        animationMap.put(PT_SHUOHUA_1, new MagicViewSVGAAnimationBean(PT_SHUOHUA_1, 126, 137, false, 500, "正面普通说话开始"));
        animationMap.put(PT_SHUOHUA_2, new MagicViewSVGAAnimationBean(PT_SHUOHUA_2, 138, 162, true, 1040, "正面普通说话循环"));
        animationMap.put(PT_SHUOHUA_3, new MagicViewSVGAAnimationBean(PT_SHUOHUA_3, 163, 173, false, 500, "正面普通说话结束"));
        animationMap.put(GX_SHUOHUA_1, new MagicViewSVGAAnimationBean(GX_SHUOHUA_1, 174, 182, false, 380, "正面开心说话开始"));
        animationMap.put(GX_SHUOHUA_2, new MagicViewSVGAAnimationBean(GX_SHUOHUA_2, 183, 207, true, 380, "正面开心说话循环"));
        animationMap.put(GX_SHUOHUA_3, new MagicViewSVGAAnimationBean(GX_SHUOHUA_3, 208, 216, false, 1040, "正面开心说话结束"));
        animationMap.put(WQ_SHUOHUA_1, new MagicViewSVGAAnimationBean(WQ_SHUOHUA_1, 217, 225, false, 380, "正面委屈说话开始"));
        animationMap.put(WQ_SHUOHUA_2, new MagicViewSVGAAnimationBean(WQ_SHUOHUA_2, 226, 250, true, 380, "正面委屈说话循环"));
        animationMap.put(WQ_SHUOHUA_3, new MagicViewSVGAAnimationBean(WQ_SHUOHUA_3, 251, 259, false, 1040, "正面委屈说话结束"));
        animationMap.put(YH_SHUOHUA_1, new MagicViewSVGAAnimationBean(YH_SHUOHUA_1, 260, 268, false, 380, "正面疑惑说话开始"));
        animationMap.put(YH_SHUOHUA_2, new MagicViewSVGAAnimationBean(YH_SHUOHUA_2, 269, 293, true, 1040, "正面疑惑说话循环"));
        animationMap.put(YH_SHUOHUA_3, new MagicViewSVGAAnimationBean(YH_SHUOHUA_3, 294, 302, false, 380, "正面疑惑说话结束"));
        animationMap.put(DUOMAOMAO, new MagicViewSVGAAnimationBean(DUOMAOMAO, 303, 313, false, 460, "躲猫猫 躲进出屏幕"));
        animationMap.put(DUOMAOMAO_SHENTOU, new MagicViewSVGAAnimationBean(DUOMAOMAO_SHENTOU, 314, 322, false, 380, "从屏幕旁边伸出脑袋"));
        animationMap.put(DUOMAOMAO_SHUOHUA, new MagicViewSVGAAnimationBean(DUOMAOMAO_SHUOHUA, 323, 346, true, 1040, "从屏幕旁边伸出脑袋说话"));
        animationMap.put(DUOMAOMAO_DAZHAOHU, new MagicViewSVGAAnimationBean(DUOMAOMAO_DAZHAOHU, 348, 372, true, 1000, "从屏幕旁边伸出脑袋打招呼"));
        animationMap.put(DUOMAOMAO_SHUOTOU, new MagicViewSVGAAnimationBean(DUOMAOMAO_SHUOTOU, 373, 381, false, 380, "从屏幕旁边把脑袋缩回去"));
        animationMap.put(ZHITUBIAO_SHUOHUA_S_1, new MagicViewSVGAAnimationBean(ZHITUBIAO_SHUOHUA_S_1, 383, 389, false, 290, "半侧面指着图标说话开始（上面）"));
        animationMap.put(ZHITUBIAO_SHUOHUA_S_2, new MagicViewSVGAAnimationBean(ZHITUBIAO_SHUOHUA_S_2, 390, 414, true, 1040, "半侧面指着图标说话循环（上面）"));
        animationMap.put(ZHITUBIAO_SHUOHUA_S_3, new MagicViewSVGAAnimationBean(ZHITUBIAO_SHUOHUA_S_3, 415, 423, false, 290, "半侧面指着图标说话结束（上面）"));
        animationMap.put(ZHITUBIAO_SHUOHUA_Z_1, new MagicViewSVGAAnimationBean(ZHITUBIAO_SHUOHUA_Z_1, 424, 432, false, 290, "半侧面指着图标说话开始（中间）"));
        animationMap.put(ZHITUBIAO_SHUOHUA_Z_2, new MagicViewSVGAAnimationBean(ZHITUBIAO_SHUOHUA_Z_2, 433, 457, true, 1040, "半侧面指着图标说话循环（中间）"));
        animationMap.put(ZHITUBIAO_SHUOHUA_Z_3, new MagicViewSVGAAnimationBean(ZHITUBIAO_SHUOHUA_Z_3, 458, 466, false, 290, "半侧面指着图标说话结束（中间）"));
        animationMap.put(ZHITUBIAO_SHUOHUA_X_1, new MagicViewSVGAAnimationBean(ZHITUBIAO_SHUOHUA_X_1, 467, 475, false, 290, "半侧面指着图标说话开始（下面）"));
        animationMap.put(ZHITUBIAO_SHUOHUA_X_2, new MagicViewSVGAAnimationBean(ZHITUBIAO_SHUOHUA_X_2, 476, 500, true, 1040, "半侧面指着图标说话循环（下面）"));
        animationMap.put(ZHITUBIAO_SHUOHUA_X_3, new MagicViewSVGAAnimationBean(ZHITUBIAO_SHUOHUA_X_3, 502, 509, false, 290, "半侧面指着图标说话结束（下面）"));
        animationMap.put(ZOULU_SHUOHUA_1, new MagicViewSVGAAnimationBean(ZOULU_SHUOHUA_1, 510, 535, true, 1000, "指着边上边走边说话"));
        animationMap.put(ZOULU_SHUOHUA, new MagicViewSVGAAnimationBean(ZOULU_SHUOHUA, 536, 559, true, 1000, "边走边说话"));
        animationMap.put(ZOULU, new MagicViewSVGAAnimationBean(ZOULU, 560, 584, true, 1000, "看着屏幕中间走路"));
        animationMap.put(ZOULU_1, new MagicViewSVGAAnimationBean(ZOULU_1, 585, 609, true, 1000, "看着屏幕边缘走路"));
        // BLANK is only two frames long (611..612), so any blank stretch of several seconds
        // becomes a long run of tiny copies; the counts are traced in getEnterAppAnimations and
        // getIdleAnimations.
        animationMap.put(BLANK, new MagicViewSVGAAnimationBean(BLANK, 611, 612, true, 5, "空白补间帧"));
        animationMap.put(ZHITUBIAO_XIAMIAN_1, new MagicViewSVGAAnimationBean(ZHITUBIAO_XIAMIAN_1, 616, 622, false, 5, "半侧面指着图标说话开始（竖屏下面）"));
        animationMap.put(ZHITUBIAO_XIAMIAN_2, new MagicViewSVGAAnimationBean(ZHITUBIAO_XIAMIAN_2, 623, 647, true, 5, "半侧面指着图标说话循环（竖屏下面）"));
        animationMap.put(ZHITUBIAO_XIAMIAN_3, new MagicViewSVGAAnimationBean(ZHITUBIAO_XIAMIAN_3, 648, 654, true, 5, "半侧面指着图标说话结束（竖屏下面）"));
        /**
         * @desc 摸肚子 动画开始
         */
        animationMap.put(MODUZI_1, new MagicViewSVGAAnimationBean(MODUZI_1, 657, 667, false, 5, "摸肚子开始"));
        /**
         * @desc 摸肚子 动画循环
         */
        animationMap.put(MODUZI_2, new MagicViewSVGAAnimationBean(MODUZI_2, 668, 692, true, 5, "模肚子循环"));
        /**
         * @desc 摸肚子 动画结束
         */
        animationMap.put(MODUZI_3, new MagicViewSVGAAnimationBean(MODUZI_3, 693, 704, false, 5, "模肚子结束"));
        /**
         * @desc 大笑 动画开始
         */
        animationMap.put(PFDAXIAO_1, new MagicViewSVGAAnimationBean(PFDAXIAO_1, 705, 715, false, 5, "大笑开始"));
        /**
         * @desc 大笑 动画循环
         */
        animationMap.put(PFDAXIAO_2, new MagicViewSVGAAnimationBean(PFDAXIAO_2, 716, 771, true, 5, "大笑循环"));
        /**
         * @desc 大笑 动画结束
         */
        animationMap.put(PFDAXIAO_3, new MagicViewSVGAAnimationBean(PFDAXIAO_3, 772, 782, false, 5, "大笑结束"));
        /**
         * @desc 拒绝不要 动画开始
         */
        animationMap.put(JUJUE_1, new MagicViewSVGAAnimationBean(JUJUE_1, 783, 789, false, 5, "拒绝不要开始"));
        /**
         * @desc 拒绝不要 动画循环
         */
        animationMap.put(JUJUE_2, new MagicViewSVGAAnimationBean(JUJUE_2, 790, 806, true, 5, "拒绝不要循环"));
        /**
         * @desc 拒绝不要 动画结束
         */
        animationMap.put(JUJUE_3, new MagicViewSVGAAnimationBean(JUJUE_3, 807, 813, false, 5, "拒绝不要结束"));
        /**
         * @desc 鬼脸 动画开始
         */
        animationMap.put(GUILIAN_1, new MagicViewSVGAAnimationBean(GUILIAN_1, 814, 822, false, 5, "鬼脸开始"));
        /**
         * @desc 鬼脸 动画循环
         */
        animationMap.put(GUILIAN_2, new MagicViewSVGAAnimationBean(GUILIAN_2, 823, 835, true, 5, "鬼脸循环"));
        /**
         * @desc 鬼脸 动画结束
         */
        animationMap.put(GUILIAN_3, new MagicViewSVGAAnimationBean(GUILIAN_3, 836, 843, false, 5, "鬼脸结束"));
        /**
         * @desc 体操 动画开始
         */
        animationMap.put(TICAO_1, new MagicViewSVGAAnimationBean(TICAO_1, 845, 861, false, 5, "体操开始"));
        /**
         * @desc 体操 动画循环
         */
        animationMap.put(TICAO_2, new MagicViewSVGAAnimationBean(TICAO_2, 862, 921, true, 5, "体操循环"));
        /**
         * @desc 体操 动画结束
         */
        animationMap.put(TICAO_3, new MagicViewSVGAAnimationBean(TICAO_3, 922, 935, false, 5, "体操结束"));
        /**
         * @desc 动画 掏出礼物
         */
        animationMap.put(LIWU_1, new MagicViewSVGAAnimationBean(LIWU_1, 936, 955, false, 5, "掏出礼物"));
        /**
         * @desc 动画 拿礼物呼吸
         */
        animationMap.put(LIWU_2, new MagicViewSVGAAnimationBean(LIWU_2, 956, 986, false, 5, "拿礼物呼吸"));
        /**
         * @desc 动画 指礼物说话
         */
        animationMap.put(LIWU_3, new MagicViewSVGAAnimationBean(LIWU_3, 1225, 1256, false, 5, "指礼物说话"));
        /**
         * @desc 动画 收回礼物
         */
        animationMap.put(LIWU_4, new MagicViewSVGAAnimationBean(LIWU_4, 1017, 1033, false, 5, "收回礼物"));
        /**
         * @desc 动画 激励
         */
        animationMap.put(LIWU_5, new MagicViewSVGAAnimationBean(LIWU_5, 1034, 1078, false, 5, "激励"));
        /**
         * @desc 动画 指礼物
         */
        animationMap.put(LIWU_6, new MagicViewSVGAAnimationBean(LIWU_6, 987, 1016, false, 5, "指礼物"));
        /**
         * @desc 蛋糕讲话 掏出蛋糕
         */
        animationMap.put(KXSHUOHUA_1, new MagicViewSVGAAnimationBean(KXSHUOHUA_1, 1081, 1091, false, 5, "掏出蛋糕"));
        /**
         * @desc 蛋糕讲话 拿蛋糕呼吸
         */
        animationMap.put(KXSHUOHUA_2, new MagicViewSVGAAnimationBean(KXSHUOHUA_2, 1092, 1116, false, 5, "拿蛋糕呼吸"));
        /**
         * @desc 蛋糕讲话 拿蛋糕说话
         */
        animationMap.put(KXSHUOHUA_3, new MagicViewSVGAAnimationBean(KXSHUOHUA_3, 1117, 1127, false, 5, "那蛋糕说话"));
        /**
         * @desc 蛋糕讲话 掏出蛋糕
         */
        animationMap.put(DANGAO_1, new MagicViewSVGAAnimationBean(DANGAO_1, 1128, 1145, false, 5, "掏出蛋糕"));
        /**
         * @desc 蛋糕讲话 拿蛋糕呼吸
         */
        animationMap.put(DANGAO_2, new MagicViewSVGAAnimationBean(DANGAO_2, 1146, 1178, false, 5, "拿蛋糕呼吸"));
        /**
         * @desc 蛋糕讲话 拿蛋糕说话
         */
        animationMap.put(DANGAO_3, new MagicViewSVGAAnimationBean(DANGAO_3, 1179, 1205, false, 5, "那蛋糕说话"));
        /**
         * @desc 蛋糕讲话 收回蛋糕动画
         */
        animationMap.put(DANGAO_4, new MagicViewSVGAAnimationBean(DANGAO_4, 1206, 1222, false, 5, "收回蛋糕"));
    }

    /**
     * 主要动画序列，根据开关决定是否播放推荐礼物动画
     */
    public List<MagicViewSVGAAnimationBean> getIdleAnimations() {

        // Picks the next idle stretch by checking these in order: the popup flag, the award state,
        // a clock-parity coin flip, the media switch and a second coin flip. The first two checks
        // return early with short lists.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();

        // While the popup flag is set, the result is just five breathing pairs (ten beans). The
        // award check below is skipped, so awardPending keeps its value.
        if (MagicViewBasePopup.isShowing) {
            //只播放呼吸动画
            animationBeans.addAll(buildBreathingRepeats(5));
            return animationBeans;
        }

        // 优先判断福袋是否可播状态
        if (CampaignAwardManager.getInstance().canShowAward()&& !CampaignAwardManager.getInstance().awardPending){
            // One breathing pair leads straight into the gift sequence. Nothing else is appended,
            // so no speech, pointing or recommendation plays in this pass.
            animationBeans.addAll(buildBreathingRepeats(1));
            animationBeans.addAll(buildGiftSequence());
            // Set once the gift is queued. While it stays true, later idle calls fall through to
            // the normal branch. This class only ever sets it to true.
            CampaignAwardManager.getInstance().awardPending = true;
            return animationBeans;
        }

        // Normal idle path: five breathing pairs (ten beans) come before any speech.
        animationBeans.addAll(buildBreathingRepeats(5));

        //指图标
        if (System.currentTimeMillis() % 2 == 0) {
            // The parity of the current millisecond acts as a coin flip between the
            // confused-talk-then-point sequence and buildZhituSequence, whose content depends
            // further on display mode and screen mode.
            animationBeans.addAll(buildYhSpeakSequence());
        } else {
            animationBeans.addAll(buildZhituSequence());
        }
        // Three breathing pairs separate the pointing part from the closing part chosen below.
        animationBeans.addAll(buildBreathingRepeats(3));
        // When the media switch allows it, one more breathing pair and the recommend-app gift run
        // close the list. Either outcome of the check is written to the ad log.
        if (MagicViewAdSwitch.shouldShowMediaAnimation()) {
            animationBeans.addAll(buildBreathingRepeats(1));
            animationBeans.addAll(getRecommendAppAnimations());
            LogPao.addAdLog("陪伴式推荐---当前判定显示自媒体动画");
        } else {
            LogPao.addAdLog("陪伴式推荐---当前判定不显示自媒体动画");
            // A second clock read, separate from the first flip and not tied to its result, picks
            // either hide-and-seek with two speech stretches or the belly-rubbing sequence.
            if (System.currentTimeMillis() % 2 == 0) {
                animationBeans.add(getAnimationCopy(DUOMAOMAO));
                animationBeans.add(getAnimationCopy(DUOMAOMAO_SHENTOU));
                //重复说话动画2秒
                animationBeans.addAll(repeatBeanForDuration(2, getAnimationCopy(DUOMAOMAO_SHUOHUA), "cwpy014"));
                // Each of the two speech stretches gets its own sound name, set on its first copy
                // only, because repeatBeanForDuration is called afresh for each one.
                animationBeans.add(getAnimationCopy(DUOMAOMAO_SHUOTOU));
                //2s的纯空白时间
                animationBeans.addAll(repeatBeanForDuration(2, getAnimationCopy(AnimationSequences.BLANK), ""));
                //重复说话动画2秒
                animationBeans.addAll(repeatBeanForDuration(2, getAnimationCopy(DUOMAOMAO_SHUOHUA), "cwpy015"));
                // The blank stretch before the second speech is 30 frames. With BLANK at two
                // frames, every pass but the last subtracts 2, and the last pass lands on exactly
                // 2 and keeps its full range. That gives fifteen untrimmed silent copies.
                animationBeans.add(getAnimationCopy(LUOXIALAI));
            } else {
                animationBeans.addAll(getMealAnimations());
            }
        }
        return animationBeans;
    }

    /**
     * 躲猫猫后空白等待序列 无声音
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getEnterAppAnimations(){
        // Queues the hide animation followed by a silent blank wait.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean duomaomaoBean = getAnimationCopy(AnimationSequences.DUOMAOMAO);
        animationBeans.add(duomaomaoBean);
        //3秒空白动画，无声音
        List<MagicViewSVGAAnimationBean> duomaomaoProssessAnimations = repeatBeanForDuration(3, getAnimationCopy(AnimationSequences.BLANK), "");
        // Three seconds is 45 frames. BLANK is two frames, so 22 full copies bring the budget down
        // to 1, and a final copy trimmed to 611..611 uses it up. That makes 23 blank beans after
        // DUOMAOMAO.
        animationBeans.addAll(duomaomaoProssessAnimations);
        return animationBeans;
    }

    /**
     * 伴随式推荐礼物动画
     */
    public List<MagicViewSVGAAnimationBean> getRecommendAppAnimations() {
        // Uses the same gift segments as buildGiftSequence, with one more LIWU_6 and LIWU_2 round
        // and a closing LIWU_4. Every bean is tagged "13gift" instead of "15gift".
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean liwuOne = getAnimationCopy(AnimationSequences.LIWU_1);
        liwuOne.animationDesc = "13gift";
        animationBeans.add(liwuOne);
        // The speech sound depends on the current recommendation: recommendType 999 selects
        // "superapp" and any other value selects "pbs006". The recommendation is read here at
        // build time, so a later change does not alter a list that is already built.
        if (RecommendAppManager.getInstance().getRecommendApp().recommendType == 999) {
            animationBeans.addAll(repeatBeanForDuration(4, getAnimationCopy(AnimationSequences.LIWU_3), "superapp"));
        } else {
            animationBeans.addAll(repeatBeanForDuration(4, getAnimationCopy(AnimationSequences.LIWU_3), "pbs006"));
        }
        animationBeans.add(getAnimationCopy(AnimationSequences.LIWU_2));
        //正对动画
        animationBeans.add(getAnimationCopy(AnimationSequences.LIWU_6));
        animationBeans.add(getAnimationCopy(AnimationSequences.LIWU_2));
        animationBeans.add(getAnimationCopy(AnimationSequences.LIWU_6));
        animationBeans.add(getAnimationCopy(AnimationSequences.LIWU_2));
        animationBeans.add(getAnimationCopy(AnimationSequences.LIWU_4));
        // Stamps every bean, including the LIWU_3 copies from repeatBeanForDuration, with
        // "13gift". This also covers liwuOne, whose description was already set above.
        for (MagicViewSVGAAnimationBean bean : animationBeans) {
            bean.animationDesc = "13gift";
        }
        return animationBeans;
    }


    /**
     * 躲猫猫动画的正面序列
     * @return
     */
    public List<MagicViewSVGAAnimationBean> buildDuomaomaoSequence(){
        // Opens with the hide-and-seek greeting, which carries the sound. Then come the withdrawal
        // and the drop-in, followed by a plain speech stretch framed by its start and end
        // segments.
        List<MagicViewSVGAAnimationBean> beans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean bean = getAnimationCopy(AnimationSequences.DUOMAOMAO_DAZHAOHU);
        bean.setSoundName("cwpy001");
        beans.add(bean);
        beans.add(getAnimationCopy(AnimationSequences.DUOMAOMAO_SHUOTOU));
        beans.add(getAnimationCopy(AnimationSequences.LUOXIALAI));
        beans.add(getAnimationCopy(AnimationSequences.PT_SHUOHUA_1));
        // Seven seconds is 105 frames and PT_SHUOHUA_2 spans 138..162, which is 25 frames. Four
        // full copies take 100 frames and a fifth is trimmed to 138..142. The sound is set on the
        // first copy only.
        beans.addAll(repeatBeanForDuration(7, getAnimationCopy(AnimationSequences.PT_SHUOHUA_2), "cwpy003"));
        beans.add(getAnimationCopy(AnimationSequences.PT_SHUOHUA_3));
        return beans;
    }

    /**
     * 疑惑说话后指图标的序列
     * @return
     */
    public List<MagicViewSVGAAnimationBean> buildYhSpeakSequence(){
        // Runs the confused speech, then points up or down depending on screen mode. In both
        // branches the pointing start bean posts MagicViewMessageBean(1, "") on the "MAGIC_VIEW"
        // channel when it ends.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        animationBeans.add(getAnimationCopy(AnimationSequences.YH_SHUOHUA_1));
        // Three seconds is 45 frames. YH_SHUOHUA_2 is 25 frames, so this gives one full copy and
        // one trimmed to 269..288.
        animationBeans.addAll(repeatBeanForDuration(3, getAnimationCopy(AnimationSequences.YH_SHUOHUA_2), "cwpy016"));
        animationBeans.add(getAnimationCopy(AnimationSequences.YH_SHUOHUA_3));
        // Screen mode 1 uses the upper pointing set S; every other mode uses the lower set X.
        if (MagicViewSettings.getScreenMode()==1) {
            MagicViewSVGAAnimationBean bean_ZHITUBIAO_SHUOHUA_S_1 = getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_S_1);
            // The message is tied to the end of the start segment, so it fires before the looped
            // pointing copies that follow it in the list.
            bean_ZHITUBIAO_SHUOHUA_S_1.setAnimationEndCallback(new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    RxBus.get().post("MAGIC_VIEW",new MagicViewMessageBean(1,""));
                }
            });
            animationBeans.add(bean_ZHITUBIAO_SHUOHUA_S_1);
            // Five seconds is 75 frames, exactly three 25-frame loops. The third pass lands on
            // zero, goes through the trimming branch and keeps its full range of 390..414.
            animationBeans.addAll(repeatBeanForDuration(5f, getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_S_2), "cwpy017"));
            animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_S_3));
        } else {
            MagicViewSVGAAnimationBean bean_ZHITUBIAO_SHUOHUA_X_1 = getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_1);
            bean_ZHITUBIAO_SHUOHUA_X_1.setAnimationEndCallback(new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    RxBus.get().post("MAGIC_VIEW",new MagicViewMessageBean(1,""));
                }
            });
            animationBeans.add(bean_ZHITUBIAO_SHUOHUA_X_1);
            animationBeans.addAll(repeatBeanForDuration(5f, getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_2), "cwpy017"));
            animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_3));
        }
        return animationBeans;
    }

    /**
     * 构建指图标的序列
     * @return
     */
    public List<MagicViewSVGAAnimationBean> buildZhituSequence(){
        // Display mode 0 yields just one breathing pair. Any other mode adds the confused speech
        // and then one pointing set. In screen mode 1, display mode 1 uses X with no callback and
        // other modes use XIAMIAN. In other screen modes, display mode 1 uses X and other modes
        // use Z. Those last three start segments post MagicViewMessageBean(4, "") when they end.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        if (Busand4LogoConfig.displayMode==0){
            animationBeans.add(getAnimationCopy(AnimationSequences.HUXI));
            animationBeans.add(getAnimationCopy(AnimationSequences.HUXI_ZHAYAN));
        }else{
            //指图标 说话
            animationBeans.add(getAnimationCopy(AnimationSequences.YH_SHUOHUA_1));
            // This is the same 3 s confused speech as in buildYhSpeakSequence: one full
            // YH_SHUOHUA_2 copy and one cut to 269..288.
            animationBeans.addAll(repeatBeanForDuration(3, getAnimationCopy(AnimationSequences.YH_SHUOHUA_2), "cwpy016"));
            animationBeans.add(getAnimationCopy(AnimationSequences.YH_SHUOHUA_3));
            if (MagicViewSettings.getScreenMode()==1)
            {
                if (Busand4LogoConfig.displayMode==1){
                    //指图标
                    animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_1));
                    // Every pointing stretch in this method lasts five seconds. That is 75 frames,
                    // split into three full 25-frame copies, with "cwpy018" on the first.
                    animationBeans.addAll(repeatBeanForDuration(5f, getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_2), "cwpy018"));
                    animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_3));
                }else {
                    //指图标
                    MagicViewSVGAAnimationBean bean_ZHITUBIAO_XIAMIAN_1 = getAnimationCopy(AnimationSequences.ZHITUBIAO_XIAMIAN_1);
                    // Reached only in screen mode 1 with a display mode other than 0 and 1.
                    bean_ZHITUBIAO_XIAMIAN_1.setAnimationEndCallback(new AnimationEndCallback() {
                        @Override
                        public void onAnimationEnd() {
                            RxBus.get().post("MAGIC_VIEW",new MagicViewMessageBean(4,""));
                        }
                    });
                    animationBeans.add(bean_ZHITUBIAO_XIAMIAN_1);
                    animationBeans.addAll(repeatBeanForDuration(5f, getAnimationCopy(AnimationSequences.ZHITUBIAO_XIAMIAN_2), "cwpy018"));
                    animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_XIAMIAN_3));
                }
            }else {
                    if (Busand4LogoConfig.displayMode==1){
                        MagicViewSVGAAnimationBean bean_ZHITUBIAO_SHUOHUA_X_1 = getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_1);
                        bean_ZHITUBIAO_SHUOHUA_X_1.setAnimationEndCallback(new AnimationEndCallback() {
                            @Override
                            public void onAnimationEnd() {
                                RxBus.get().post("MAGIC_VIEW",new MagicViewMessageBean(4,""));
                            }
                        });
                        animationBeans.add(bean_ZHITUBIAO_SHUOHUA_X_1);
                        animationBeans.addAll(repeatBeanForDuration(5f, getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_2), "cwpy018"));
                        animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_3));
                    }else {
                            // Z is the middle pointing set, used when the screen mode is not 1 and
                            // the display mode is neither 0 nor 1.
                            MagicViewSVGAAnimationBean bean_ZHITUBIAO_SHUOHUA_Z_1 = getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_Z_1);
                            bean_ZHITUBIAO_SHUOHUA_Z_1.setAnimationEndCallback(new AnimationEndCallback() {
                                @Override
                                public void onAnimationEnd() {
                                    RxBus.get().post("MAGIC_VIEW",new MagicViewMessageBean(4,""));
                                }
                            });
                            animationBeans.add(bean_ZHITUBIAO_SHUOHUA_Z_1);
                            animationBeans.addAll(repeatBeanForDuration(5f, getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_Z_2), "cwpy018"));
                            animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_Z_3));

                    }
                }
        }
        return animationBeans;
    }

    /**
     * 只有摸肚子动画
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getMealAnimations(){
        // Belly-rubbing start, loop and end, with one sound on the loop.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        animationBeans.add(getAnimationCopy(MODUZI_1));
        // 3.5 s truncates to 52 frames. MODUZI_2 is 25 frames, so two full copies leave 2 frames,
        // and a last copy covers 668..669.
        animationBeans.addAll(repeatBeanForDuration(3.5f, getAnimationCopy(MODUZI_2), "pbs001"));
        animationBeans.add(getAnimationCopy(MODUZI_3));
        return animationBeans;
    }


    /**
     * 拒绝不要动画构建
     * @return
     */
    public List<MagicViewSVGAAnimationBean> buildJujueSequence(){
        List<MagicViewSVGAAnimationBean> sequenceBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean startBean = getAnimationCopy(JUJUE_1);
        sequenceBeans.add(startBean);
        // One second is 15 frames, but JUJUE_2 spans 17 frames, so the first pass already takes
        // the trimming branch. The result is a single copy cut to 790..804 that carries the sound.
        sequenceBeans.addAll(repeatBeanForDuration(1, getAnimationCopy(JUJUE_2), "pbs004"));
        MagicViewSVGAAnimationBean endBean = getAnimationCopy(JUJUE_3);
        sequenceBeans.add(endBean);
        return sequenceBeans;
    }

    /**
     * 鬼脸动画构建
     * @return
     */
    public List<MagicViewSVGAAnimationBean> buildGuilianSequence(){
        List<MagicViewSVGAAnimationBean> sequenceBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean startBean = getAnimationCopy(GUILIAN_1);
        sequenceBeans.add(startBean);
        // GUILIAN_2 is 13 frames. Its 15 frames give one full copy with the sound and a two-frame
        // copy covering 823..824.
        sequenceBeans.addAll(repeatBeanForDuration(1, getAnimationCopy(GUILIAN_2), "pbs003"));
        MagicViewSVGAAnimationBean endBean = getAnimationCopy(GUILIAN_3);
        sequenceBeans.add(endBean);
        return sequenceBeans;
    }

    /**
     * 体操动画构建
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getMorningAnimations(){
        // Unlike the other builders, this one puts the sound on the start bean. The loop run is
        // built with an empty sound name, so none of its copies gets a sound.
        List<MagicViewSVGAAnimationBean> sequenceBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean startBean = getAnimationCopy(TICAO_1);
        startBean.setSoundName("pbs005");
        sequenceBeans.add(startBean);
        // Nine seconds is 135 frames and TICAO_2 is 60 frames. That gives two full copies, then a
        // copy trimmed to 862..876 for the last 15 frames.
        sequenceBeans.addAll(repeatBeanForDuration(9, getAnimationCopy(TICAO_2), ""));
        MagicViewSVGAAnimationBean endBean = getAnimationCopy(TICAO_3);
        sequenceBeans.add(endBean);
        return sequenceBeans;
    }

    /**
     * 大笑
     * @return
     */
    public List<MagicViewSVGAAnimationBean> buildPfdaxiaoSequence(){
        List<MagicViewSVGAAnimationBean> sequenceBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean startBean = getAnimationCopy(PFDAXIAO_1);
        sequenceBeans.add(startBean);
        // PFDAXIAO_2 is 56 frames. Its 75 frames give one full copy and one trimmed to 716..734.
        sequenceBeans.addAll(repeatBeanForDuration(5f, getAnimationCopy(PFDAXIAO_2), "pbs002"));
        MagicViewSVGAAnimationBean endBean = getAnimationCopy(PFDAXIAO_3);
        sequenceBeans.add(endBean);
        return sequenceBeans;
    }

    /**
     * 蛋糕动画构建
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getBirthdayAnimations(){
        // Takes out the cake, plays two speech runs of the same DANGAO_3 segment, holds, then puts
        // the cake away.
        List<MagicViewSVGAAnimationBean> sequenceBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        sequenceBeans.add(getAnimationCopy(DANGAO_1));
        // The two runs are built separately, so each gets its own sound on its first copy.
        // DANGAO_3 is 27 frames. 2 s (30 frames) gives a full copy plus 1179..1181, and 3 s (45
        // frames) gives a full copy plus 1179..1196.
        sequenceBeans.addAll(repeatBeanForDuration(2, getAnimationCopy(DANGAO_3), "pbs008"));
        sequenceBeans.addAll(repeatBeanForDuration(3, getAnimationCopy(DANGAO_3), "pbs009"));
        sequenceBeans.add(getAnimationCopy(DANGAO_2));
        sequenceBeans.add(getAnimationCopy(DANGAO_4));
        return sequenceBeans;
    }

    /**
     * 礼物序列
     * @return
     */
    public List<MagicViewSVGAAnimationBean> buildGiftSequence() {
        // Award gift: LIWU_1, then four seconds of LIWU_3 (a full 32-frame copy and one trimmed to
        // end at 1252), then LIWU_2 and LIWU_6, then a closing LIWU_2.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean liwuOne = getAnimationCopy(AnimationSequences.LIWU_1);
        animationBeans.add(liwuOne);
        animationBeans.addAll(repeatBeanForDuration(4, getAnimationCopy(AnimationSequences.LIWU_3), "pbs006"));
        animationBeans.add(getAnimationCopy(AnimationSequences.LIWU_2));
        animationBeans.add(getAnimationCopy(AnimationSequences.LIWU_6));
        // The loop covers only the beans added so far, so the extra LIWU_2 below has its "15gift"
        // description set by hand.
        for (MagicViewSVGAAnimationBean bean : animationBeans) {
            bean.animationDesc = "15gift";
        }
        MagicViewSVGAAnimationBean extraBean = getAnimationCopy(AnimationSequences.LIWU_2);
        extraBean.animationDesc = "15gift";
        animationBeans.add(extraBean);
        return animationBeans;
    }

    /**
     * 激励动画
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getBalloonAwardAnimations(){
        // Two LIWU_5 beans back to back, the first with the sound, followed by three breathing
        // pairs.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean liwuBean = getAnimationCopy(AnimationSequences.LIWU_5);
        liwuBean.setSoundName("pbs007");
        animationBeans.add(liwuBean);
        // The second copy has no sound set, so of the pair only the first bean carries "pbs007".
        animationBeans.add(getAnimationCopy(AnimationSequences.LIWU_5));
        List<MagicViewSVGAAnimationBean> breathingBeans = buildBreathingRepeats(3);
        animationBeans.addAll(breathingBeans);
        return animationBeans;
    }


    /**
     * 开心说话+带呼吸动画
     * @return
     */
    public List<MagicViewSVGAAnimationBean> buildGxSpeakWithBreath(){
        // Happy speech: GX_SHUOHUA_2 is 25 frames, so 3 s (45 frames) gives one full copy and one
        // cut to 183..202. One breathing pair follows.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        animationBeans.add(getAnimationCopy(AnimationSequences.GX_SHUOHUA_1));
        animationBeans.addAll(repeatBeanForDuration(3, getAnimationCopy(AnimationSequences.GX_SHUOHUA_2), "cwpy013"));
        animationBeans.add(getAnimationCopy(AnimationSequences.GX_SHUOHUA_3));
        //呼吸动画
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI));
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI_ZHAYAN));
        return animationBeans;
    }

    /**
     * 委屈说话+带有呼吸动画
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getLongAbsenceAnimations(){
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        animationBeans.add(getAnimationCopy(AnimationSequences.WQ_SHUOHUA_1));
        // Five seconds of sad speech is 75 frames, exactly three full WQ_SHUOHUA_2 copies. The
        // last copy takes the trimming branch but nothing is cut.
        animationBeans.addAll(repeatBeanForDuration(5, getAnimationCopy(AnimationSequences.WQ_SHUOHUA_2), "cwpy012"));
        animationBeans.add(getAnimationCopy(AnimationSequences.WQ_SHUOHUA_3));
        //呼吸动画
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI));
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI_ZHAYAN));
        return animationBeans;
    }

    /**
     * 无网络时的委屈说话动画
     * @return
     */
    public List<MagicViewSVGAAnimationBean> buildNoWifiSequence(){
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        animationBeans.add(getAnimationCopy(AnimationSequences.WQ_SHUOHUA_1));
        // Four seconds is 60 frames: two full 25-frame copies and one cut to 226..235. Unlike
        // getLongAbsenceAnimations, no breathing follows.
        animationBeans.addAll(repeatBeanForDuration(4, getAnimationCopy(AnimationSequences.WQ_SHUOHUA_2), "nowifi_we_re"));
        animationBeans.add(getAnimationCopy(AnimationSequences.WQ_SHUOHUA_3));
        return animationBeans;
    }

    /**
     * 开心说话+呼吸动画
     *
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getPushAppletAnimations() {
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        animationBeans.add(getAnimationCopy(AnimationSequences.GX_SHUOHUA_1));
        // Same happy-speech shape as the balloon builders below, with a different sound and a
        // breathing pair added at the end. 4 s of GX_SHUOHUA_2 gives two full copies and one cut
        // to 183..192.
        animationBeans.addAll(repeatBeanForDuration(4, getAnimationCopy(AnimationSequences.GX_SHUOHUA_2), "cwpy010"));
        animationBeans.add(getAnimationCopy(AnimationSequences.GX_SHUOHUA_3));
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI));
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI_ZHAYAN));
        return animationBeans;
    }

    /**
     * 开心说话序列（cwpy023）
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getBalloonStartAnimations() {
        // Differs from getBalloonTimeoutAnimations only in the sound name on the first loop copy.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        animationBeans.add(getAnimationCopy(AnimationSequences.GX_SHUOHUA_1));
        animationBeans.addAll(repeatBeanForDuration(4, getAnimationCopy(AnimationSequences.GX_SHUOHUA_2), "cwpy023"));
        animationBeans.add(getAnimationCopy(AnimationSequences.GX_SHUOHUA_3));
        return animationBeans;
    }

    /**
     * 开心说话序列（cwpy020）
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getBalloonTimeoutAnimations() {
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        animationBeans.add(getAnimationCopy(AnimationSequences.GX_SHUOHUA_1));
        animationBeans.addAll(repeatBeanForDuration(4, getAnimationCopy(AnimationSequences.GX_SHUOHUA_2), "cwpy020"));
        animationBeans.add(getAnimationCopy(AnimationSequences.GX_SHUOHUA_3));
        return animationBeans;
    }

    /**
     * 短的躲猫猫打招呼序列
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getExitAppAnimations(){
        // These are the same three opening beans as buildDuomaomaoSequence, with no speech after
        // them.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean duomaomaoBean = getAnimationCopy(AnimationSequences.DUOMAOMAO_DAZHAOHU);
        duomaomaoBean.setSoundName("cwpy001");
        animationBeans.add(duomaomaoBean);
        //躲猫猫缩头
        animationBeans.add(getAnimationCopy(DUOMAOMAO_SHUOTOU));
        animationBeans.add(getAnimationCopy(LUOXIALAI));
        return animationBeans;
    }

    /**
     * 开场序列：说话后指图标，或边走边说话后躲猫猫打招呼
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getNewUserAnimations(){
        // Starts with a BLANK bean whose end posts message 5. Screen mode 1 then speaks and
        // points, and the last pointing bean posts message 6. Other screen modes walk and talk,
        // post message 6 from a second BLANK, wait one second and finish with the hide-and-seek
        // greeting.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean blankBean = getAnimationCopy(AnimationSequences.BLANK);
        blankBean.setAnimationEndCallback(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                RxBus.get().post("MAGIC_VIEW",new MagicViewMessageBean(5,""));
            }
        });
        animationBeans.add(blankBean);
        // 4 s of PT_SHUOHUA_2 gives two full copies and one cut to 138..147, with "cwpy019" on the
        // first.
        if (MagicViewSettings.getScreenMode()==1) {
            animationBeans.add(getAnimationCopy(AnimationSequences.PT_SHUOHUA_1));
            animationBeans.addAll(repeatBeanForDuration(4, getAnimationCopy(AnimationSequences.PT_SHUOHUA_2), "cwpy019"));
            animationBeans.add(getAnimationCopy(AnimationSequences.PT_SHUOHUA_3));
            // The lower XIAMIAN pointing set is used only when display mode is not 1 and
            // AdManagerPao.isMediaWelcomReOnlyOne() returns false; otherwise the X set is used.
            // Both pointing loops run 4 s with no sound.
            if (Busand4LogoConfig.displayMode != 1 && !AdManagerPao.isMediaWelcomReOnlyOne()) {
                animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_XIAMIAN_1));
                animationBeans.addAll(repeatBeanForDuration(4, getAnimationCopy(AnimationSequences.ZHITUBIAO_XIAMIAN_2), ""));
                MagicViewSVGAAnimationBean endBean = getAnimationCopy(AnimationSequences.ZHITUBIAO_XIAMIAN_3);
                // Message 6 is attached to the end segment, so it fires after the pointing loop,
                // not at its start as in buildZhituSequence.
                endBean.setAnimationEndCallback(new AnimationEndCallback() {
                    @Override
                    public void onAnimationEnd() {
                        RxBus.get().post("MAGIC_VIEW",new MagicViewMessageBean(6,""));
                    }
                });
                animationBeans.add(endBean);
            } else {
                animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_1));
                animationBeans.addAll(repeatBeanForDuration(4, getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_2), ""));
                MagicViewSVGAAnimationBean endBean = getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_X_3);
                endBean.setAnimationEndCallback(new AnimationEndCallback() {
                    @Override
                    public void onAnimationEnd() {
                        RxBus.get().post("MAGIC_VIEW",new MagicViewMessageBean(6,""));
                    }
                });
                animationBeans.add(endBean);
            }
        } else {
            // Outside screen mode 1, the speech sound rides on the first walking bean, and both
            // walking runs below are built with no sound.
            MagicViewSVGAAnimationBean walkSpeakBean = getAnimationCopy(AnimationSequences.ZOULU_SHUOHUA);
            walkSpeakBean.setSoundName("cwpy019");
            animationBeans.add(walkSpeakBean);
            // ZOULU_SHUOHUA_1 is 26 frames and 8 s is 120 frames, so four full copies take 104
            // frames and a fifth is cut to 510..525. Then 2 s of the 25-frame ZOULU gives one full
            // copy and one cut to 560..564.
            animationBeans.addAll(repeatBeanForDuration(8, getAnimationCopy(AnimationSequences.ZOULU_SHUOHUA_1), ""));
            animationBeans.addAll(repeatBeanForDuration(2, getAnimationCopy(AnimationSequences.ZOULU), ""));
            MagicViewSVGAAnimationBean walkEndBean = getAnimationCopy(AnimationSequences.BLANK);
            // A separate BLANK carries message 6, so it fires once walking ends and before the
            // one-second wait.
            walkEndBean.setAnimationEndCallback(new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    RxBus.get().post("MAGIC_VIEW",new MagicViewMessageBean(6,""));
                }
            });
            animationBeans.add(walkEndBean);
            // Uses blankBean, the bean already placed first in the list, as the template for the
            // one-second wait. Its 15 frames become seven full two-frame copies and one copy cut
            // to 611..611.
            animationBeans.addAll(repeatBeanForDuration(1, blankBean, ""));
            MagicViewSVGAAnimationBean duomaomaoBean = getAnimationCopy(AnimationSequences.DUOMAOMAO_DAZHAOHU);
            duomaomaoBean.setSoundName("cwpy001");
            animationBeans.add(duomaomaoBean);
            animationBeans.add(getAnimationCopy(DUOMAOMAO_SHUOTOU));
            animationBeans.add(getAnimationCopy(LUOXIALAI));
        }
        return animationBeans;
    }

    /**
     * 开心说话后拉起已安装的应用
     * @param packageName
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getForceAppStartAnimations(final String packageName){
        // Plays a 3 s happy speech. The last segment's callback launches the given package, and a
        // single HUXI bean ends the list.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        animationBeans.add(getAnimationCopy(GX_SHUOHUA_1));
        animationBeans.addAll(repeatBeanForDuration(3, getAnimationCopy(GX_SHUOHUA_2), "cwpy022"));
        MagicViewSVGAAnimationBean lastAnimationBean = getAnimationCopy(GX_SHUOHUA_3);
        // The launch waits until GX_SHUOHUA_3 ends, so nothing is checked at build time. A null or
        // empty package name does nothing then, and so does a package that is not installed at
        // that moment.
        lastAnimationBean.setAnimationEndCallback(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                if (TextUtils.isEmpty(packageName)){
                    return;
                }
                if (ApkUtil.isInstalled(packageName)) {
                    ApkUtil.launchApp(packageName, false);
                }
            }
        });
        animationBeans.add(lastAnimationBean);
        // Only HUXI is added here, without the HUXI_ZHAYAN partner that other builders pair with
        // it.
        animationBeans.add(getAnimationCopy(HUXI));
        return animationBeans;
    }

    /**
     * 构建推荐应用动画
     * @param appJson
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getForceAppExitAnimations(final String appJson){
        // Like getForceAppStartAnimations, but the final callback opens a recommended app
        // described by appJson, and no breathing follows.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        animationBeans.add(getAnimationCopy(GX_SHUOHUA_1));
        animationBeans.addAll(repeatBeanForDuration(3, getAnimationCopy(GX_SHUOHUA_2), "cwpy021"));
        MagicViewSVGAAnimationBean lastAnimationBean = getAnimationCopy(GX_SHUOHUA_3);
        lastAnimationBean.setAnimationEndCallback(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                // The JSON is parsed only when the speech ends, each time the callback runs. A
                // null JSON string makes Gson return null, which the check below catches.
                // Malformed JSON would throw from inside the callback.
                MagicView4LogoBean  bean = new Gson().fromJson(appJson, MagicView4LogoBean.class);
                if (bean == null || TextUtils.isEmpty(bean.appKey)){
                    return;
                }
                // Only an app whose appKey is already downloaded is opened. The opening itself is
                // posted through UIUtil.postTaskSafely, not run directly in the callback.
                if (ApkUtil.isDownloaded(bean.appKey)) {
                    UIUtil.postTaskSafely(new Runnable() {
                        @Override
                        public void run() {
                            MarketUtil.openRecommendApp(RecommendAppHelper.toRecommendApp(bean));
                        }
                    });
                }
            }
        });
        animationBeans.add(lastAnimationBean);
        return animationBeans;
    }

    /**
     * 正面打招呼+普通说话动画
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getDefaultOpenAnimations(){
        // Greeting in three steps (raise, one loop, lower), then 5 s of plain speech. That is 75
        // frames, exactly three full 25-frame copies, with "cwpy008" on the first. One breathing
        // pair closes the list.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean dazhaohuBean = getAnimationCopy(AnimationSequences.DAZHAOHU_1);
        dazhaohuBean.setSoundName("cwpy001");
        animationBeans.add(dazhaohuBean);
        animationBeans.add(getAnimationCopy(AnimationSequences.DAZHAOHU_2));
        animationBeans.add(getAnimationCopy(AnimationSequences.DAZHAOHU_3));
        animationBeans.add(getAnimationCopy(AnimationSequences.PT_SHUOHUA_1));
        animationBeans.addAll(repeatBeanForDuration(5, getAnimationCopy(AnimationSequences.PT_SHUOHUA_2), "cwpy008"));
        animationBeans.add(getAnimationCopy(AnimationSequences.PT_SHUOHUA_3));
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI));
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI_ZHAYAN));
        return animationBeans;
    }

    /**
     * 长的正面打招呼动画
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getReturnAnimations(){
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean dazhaohuBean = getAnimationCopy(AnimationSequences.DAZHAOHU_1);
        dazhaohuBean.setSoundName("cwpy001");
        animationBeans.add(dazhaohuBean);
        animationBeans.add(getAnimationCopy(AnimationSequences.DAZHAOHU_2));
        // After one plain DAZHAOHU_2 copy, one more second (15 frames against its 12) adds a full
        // copy carrying "cwpy004" and one copy cut to 105..107, which stretches the wave.
        animationBeans.addAll(repeatBeanForDuration(1, getAnimationCopy(AnimationSequences.DAZHAOHU_2), "cwpy004"));
        animationBeans.add(getAnimationCopy(AnimationSequences.DAZHAOHU_3));

        animationBeans.add(getAnimationCopy(AnimationSequences.PT_SHUOHUA_1));
        // 3 s of speech gives one full PT_SHUOHUA_2 copy with "cwpy007" and one cut to 138..157.
        animationBeans.addAll(repeatBeanForDuration(3, getAnimationCopy(AnimationSequences.PT_SHUOHUA_2), "cwpy007"));
        animationBeans.add(getAnimationCopy(AnimationSequences.PT_SHUOHUA_3));
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI));
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI_ZHAYAN));
        return animationBeans;
    }

    /**
     * 激励后指图标说话
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getCampaignAwardAnimations(){
        // Award celebration: two LIWU_5 beans with the sound on the first, one breathing pair,
        // pointing chosen by screen mode, then three breathing pairs. Unlike buildYhSpeakSequence,
        // no pointing bean here has a callback.
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();
        MagicViewSVGAAnimationBean liwuBean = getAnimationCopy(AnimationSequences.LIWU_5);
        liwuBean.setSoundName("pbs007");
        animationBeans.add(liwuBean);
        animationBeans.add(getAnimationCopy(AnimationSequences.LIWU_5));

        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI));
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI_ZHAYAN));

        // Screen mode 1 points with the upper S set and every other mode with the middle Z set.
        // Either loop is 75 frames, which is three full copies.
        if (MagicViewSettings.getScreenMode()==1) {
            animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_S_1));
            animationBeans.addAll(repeatBeanForDuration(5, getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_S_2), "cwpy018"));
            animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_S_3));
        }else {
            animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_Z_1));
            animationBeans.addAll(repeatBeanForDuration(5, getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_Z_2), "cwpy018"));
            animationBeans.add(getAnimationCopy(AnimationSequences.ZHITUBIAO_SHUOHUA_Z_3));
        }
        animationBeans.addAll(buildBreathingRepeats(3));
        return animationBeans;
    }

    /**
     * 按场景id构建说话动画序列，未知场景返回主要序列
     *
     * @param sceneId 场景id
     * @return
     */
    public List<MagicViewSVGAAnimationBean> getFestivalAnimations(int sceneId) {
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<MagicViewSVGAAnimationBean>();

        // Scenes 1–3 use the cake talk set and scenes 4–7 use the normal talk set. Any other id
        // returns getIdleAnimations directly, without the breathing tail below.
        switch (sceneId) {
            case 1:
            case 2:
            case 3:
                animationBeans.add(getAnimationCopy(AnimationSequences.KXSHUOHUA_1));
                // Scene 1 speaks for 10 s, which is 150 frames of the 25-frame KXSHUOHUA_2: six
                // full copies, the sixth passing through the trimming branch unchanged. Scenes 2
                // and 3 use 4 s: two full copies and one cut to 1092..1101.
                float unit = 0f;
                String soundName = "";
                switch (sceneId) {
                    case 1:
                        unit = 10f;
                        soundName = "pbs011";
                        break;
                    case 2:
                        unit = 4f;
                        soundName = "pbs012";
                        break;
                    case 3:
                        unit = 4f;
                        soundName = "pbs013";
                        break;
                    default:
                        return getIdleAnimations();
                }
                animationBeans.addAll(repeatBeanForDuration(unit, getAnimationCopy(KXSHUOHUA_2), soundName));
                animationBeans.add(getAnimationCopy(AnimationSequences.KXSHUOHUA_3));
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                animationBeans.add(getAnimationCopy(AnimationSequences.PT_SHUOHUA_1));
                float units = 0f;
                String soundNames = "";
                switch (sceneId) {
                    case 4:
                        units = 5f;
                        soundNames = "pbs014";
                        break;
                    case 5:
                        units = 5f;
                        soundNames = "pbs015";
                        break;
                    case 6:
                        units = 6f;
                        soundNames = "pbs016";
                        break;
                    case 7:
                        units = 6f;
                        soundNames = "pbs017";
                        break;
                    default:
                        return getIdleAnimations();
                }
                // Scenes 4 and 5 give 75 frames, which is three full PT_SHUOHUA_2 copies. Scenes 6
                // and 7 give 90 frames, which is three full copies plus one cut to 138..152.
                animationBeans.addAll(repeatBeanForDuration(units, getAnimationCopy(PT_SHUOHUA_2), soundNames));
                animationBeans.add(getAnimationCopy(AnimationSequences.PT_SHUOHUA_3));
                break;
            default:
                return getIdleAnimations();
        }

        // Only the cake branch and the speech branch reach this breathing pair; every other id has
        // already returned.
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI));
        animationBeans.add(getAnimationCopy(AnimationSequences.HUXI_ZHAYAN));
        return animationBeans;
    }

    /**
     * 重复多次呼吸动画
     * @param pairCount 重复次数，最少一次
     * @return
     */
    private List<MagicViewSVGAAnimationBean> buildBreathingRepeats(int pairCount){
        // Zero or negative counts are raised to one, so the list is never empty. A pairCount of n
        // gives 2n beans, alternating HUXI and HUXI_ZHAYAN.
        if (pairCount<1){
            pairCount = 1;
        }
        List<MagicViewSVGAAnimationBean> list = new LinkedList<MagicViewSVGAAnimationBean>();
        for (int i = 0; i < pairCount; i++) {
            list.add(getAnimationCopy(AnimationSequences.HUXI));
            list.add(getAnimationCopy(AnimationSequences.HUXI_ZHAYAN));
        }
        return list;
    }

    /**
     * 获取一个随机的动画序列
     * @return 体操、拒绝、鬼脸或大笑序列之一
     */
    public List<MagicViewSVGAAnimationBean> getClickAnimations(){
        // A new Random is seeded from the current time on every call, so two calls in the same
        // millisecond pick the same sequence. nextInt(4) yields 0 to 3, and 3 falls to the default
        // laughing case.
        int randomType = new Random(System.currentTimeMillis()).nextInt(4);
        switch (randomType){
            case 0:
                return getMorningAnimations();
            case 1:
                return buildJujueSequence();
            case 2:
                return buildGuilianSequence();
            default:
                return buildPfdaxiaoSequence();
        }
    }

    /**
     * 把动画按时长重复，只在第一段设置声音
     * @param seconds 持续秒数
     * @param soundName 声音名，为空则不设置
     * @return
     */
    private List<MagicViewSVGAAnimationBean> repeatBeanForDuration(float seconds,MagicViewSVGAAnimationBean bean, String soundName){
        // Every entry comes from deepCopyObject(bean); bean itself is not added to the result.
        List<MagicViewSVGAAnimationBean> list = new LinkedList<MagicViewSVGAAnimationBean>();
        // Records whether the sound has been set yet, so only the first copy of the run gets
        // soundName.
        boolean isFirst = true;
        // Converts seconds to a frame budget using CURRENT_FPS as frames per second. The int cast
        // truncates, so 3.5f at 15 gives 52 frames. A budget under one frame, including zero or
        // negative seconds, yields an empty list, and no sound is attached.
        int remainingFrames = (int) (seconds * CURRENT_FPS);
        // Length of one loop in frames, counting both ends: 323..346 gives 24.
        int unitFrameCount = bean.endFrame - bean.startFrame + 1;
        // Worked example: 2 s of DUOMAOMAO_SHUOHUA gives 30 frames. The first pass adds a full
        // copy and leaves 6. The second pass trims a copy to 323..328 and stops. The result is one
        // full loop plus one partial loop.
        while (remainingFrames > 0) {
            MagicViewSVGAAnimationBean copyBean = MagicViewSVGAAnimationBean.deepCopyObject(bean);
            // The test is strictly greater than zero. When the leftover equals exactly one unit,
            // the copy goes to the trimming branch, where startFrame plus unit minus 1 gives back
            // the original endFrame. So an exact multiple ends with a full copy.
            if (remainingFrames - unitFrameCount > 0) {
                remainingFrames = remainingFrames - unitFrameCount;
                if (isFirst&&!TextUtils.isEmpty(soundName)) {
                    copyBean.setSoundName(soundName);
                    isFirst = false;
                }
                list.add(copyBean);
            } else {
                // The last piece is shortened to the leftover frames, counted from its own
                // startFrame. For example, 4 s of LIWU_3 (1225..1256, 32 frames) gives 60 frames:
                // one full copy, then one trimmed to end at 1252.
                copyBean.endFrame = copyBean.startFrame + remainingFrames - 1;//此处需要变更帧结束位置
                // A run that fits in a single piece still gets its sound here, on that one trimmed
                // copy.
                if (isFirst&&!TextUtils.isEmpty(soundName)) {
                    copyBean.setSoundName(soundName);
                    isFirst = false;
                }
                list.add(copyBean);
                // Ends the loop, since the trimming branch always uses up the whole remaining
                // budget.
                remainingFrames = 0;
            }
        }
        return list;
    }

    /**
     * 重新生成动画bean对象引用
     * @param animationName
     * @return
     */
    private MagicViewSVGAAnimationBean getAnimationCopy(String animationName) {
        // Every builder changes what this returns, setting sounds, descriptions, callbacks or end
        // frames, so it hands out a deepCopyObject result, never the map entry itself. An unknown
        // name reaches deepCopyObject as null.
        return MagicViewSVGAAnimationBean.deepCopyObject(animationMap.get(animationName));
    }
}
