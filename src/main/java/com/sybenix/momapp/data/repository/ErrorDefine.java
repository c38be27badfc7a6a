/*
 * Maps each error case the app can report to a fixed numeric code, a short title and a user-facing
 * message. Codes fall into ranges by feature: negative for HTTP and generic server failures,
 * single digits for local failures, then hundreds for auth, coupons, groups, notifications,
 * rewards, activities, redeem tokens, coupon API and socket errors. No two constants share a code.
 * Each constant's values are fixed at construction and read back only through the three getters.
 */
package com.sybenix.momapp.data.repository;

public enum ErrorDefine {
    /**
     * Its message holds a %d placeholder, so callers must format it first; for example,
     * String.format(ERROR_WEB.getErrorMsg(), 404) gives "Http Status Code: (404)".
     */
    ERROR_WEB(-2, "網路錯誤", "Http Status Code: (%d)"), // Http Error
    /**
     * Its message also has a %d placeholder, meant for the server's own error code before display.
     */
    ERROR_000(-1, "伺服器錯誤", "錯誤代碼：(%d)"),

    // 本地端
    ERROR_002(2, "", "Update file error"),
    ERROR_003(3, "", "MEC Token error"),
    ERROR_004(4, "", "Network disConnected"),
    ERROR_005(5, "", "Exception"),

    // FB
    ERROR_100(100, "", "找不到 FB/Google 使用者。"),

    // auth
    ERROR_101(101, "登入失敗", "帳戶或密碼無效，請再試一次。"),
    ERROR_102(102, "該電話已被註冊", "帳號已存在"),
    ERROR_103(103, "您尚未成為我們的會員", "請點選\"註冊新帳號\"就可以馬上成為我們的會員哦！"),
    ERROR_104(104, "", "沒有權限。"),
    ERROR_105(105, "", "沒有個人檔案。"),
    ERROR_106(106, "連線失敗", "認證碼錯誤。"),
    ERROR_107(107, "", "手機驗證碼未過期(3min)"),
    ERROR_108(108, "密碼錯誤", "密碼輸入錯誤超過3次。請輸入安全提問答案，以繼續使用服務。"),
    ERROR_109(109, "安全提問錯誤", "安全提問答案輸入錯誤3次以上，為了交易安全，信用卡將解除綁定。請重新執行綁定。"),
    ERROR_110(110, "回應錯誤", "支付系統回應錯誤，無法使用服務，請稍後再試。"),
    ERROR_111(111, "連線失敗", "支付系統回應錯誤，無法使用服務，請稍後再試。"),
    ERROR_112(112, "設定錯誤", "支付密碼已存在。"),
    ERROR_113(113, "資料錯誤", "支付系統回應錯誤，無法使用服務，請稍後再試。"),

    // coupon
    ERROR_201(201, "查無此優惠券", "目前線上已無此優惠券。"),
    ERROR_202(202, "", "發送失敗"),
    ERROR_203(203, "", "權限不足"),
    ERROR_204(204, "", "資料已存在"),
    ERROR_205(205, "", "查無資料"),

    // group
    ERROR_300(300, "", "沒有修改群組資料的權限。"),
    ERROR_301(301, "", "群組不存在"),
    ERROR_302(302, "", "已達到 3 個群組數的上限。"),
    ERROR_303(303, "", "已達到 10 個群組成員數的上限。"),

    // notification
    ERROR_401(401, "", "這個提醒不存在"),

    // reward
    ERROR_501(501, "", "這個獎勵不存在"),
    ERROR_502(502, "", "這個獎勵已領取"),
    ERROR_503(503, "", "這個獎勵已過期"),

    // activity
    ERROR_601(601, "", "點數不足，無法購買!!"),
    ERROR_602(602, "", "購買的商品包含已下架的商品!!"),
    ERROR_603(603, "", "重複購入商品!!"),
    ERROR_701(701, "", "活動不存在"),
    ERROR_702(702, "", "活動已開始,無權限修改"),

    // redeemToken
    ERROR_750(750, "即享券錯誤", "暫無開放此品牌兌換"),
    ERROR_751(751, "即享券錯誤", "暫無開放此即享券活動"),
    ERROR_753(753, "即享券錯誤", "查無會員資料請重新登入或洽客服協助"),
    ERROR_754(754, "即享券錯誤", "點數不足恕無法兌換"),
    ERROR_755(755, "即享券錯誤", "點數無法扣抵請重新操作"),
    ERROR_756(756, "即享券錯誤", "兌換失敗請重新操作"),
    ERROR_757(757, "即享券錯誤", "庫存數量不足請重選其他即享券"),
    ERROR_758(758, "即享券錯誤", "選取的品牌已無庫存請重選其他即享券"),

    // coupon api
    ERROR_801(801, "會員資料存取失敗", "目前CRM系統較忙碌，請稍後再試試看。"),
    ERROR_802(802, "已兌換完畢", "該優惠券已被兌換完畢，下次動作要快哦！"),
    ERROR_803(803, "兌換失敗", "目前CRM系統較忙碌，請稍後再試試看。"),
    ERROR_804(804, "兌換失敗", "請檢查網路問題或可能目前POS系統較忙碌，請稍後再試試看。"),
    ERROR_805(805, "轉贈失敗", "點數轉贈失敗，請稍後再試。"),
    ERROR_806(806, "查無此優惠券", "該優惠券目前已下架或停止兌換，請參考其它線上優惠券。"),
    ERROR_807(807, "您已兌換過囉！", "各類優惠券兌換限制請查看該券活動說明。"),
    ERROR_808(808, "完成抽獎", "因CRM系統繁忙，點數將於30分鐘後送至＂累積點數＂內。"),
    ERROR_809(809, "完成抽獎", "因APP系統繁忙，優惠券將於30分鐘後送至＂我的優惠券＂內。"),
    ERROR_810(810, "活動結束", "該活動目前已下架或停止，請參考其它線上活動。"),
    ERROR_811(811, "已無可抽獎次數", "已超過抽獎次數限制，詳情請參閱該活動說明。"),
    /**
     * It has the same title and message as ERROR_811, so the two can be told apart only by code or
     * constant.
     */
    ERROR_812(812, "已無可抽獎次數", "已超過抽獎次數限制，詳情請參閱該活動說明。"),
    ERROR_813(813, "條件不符", "各類活動抽獎條件請查看該活動說明。"),
    ERROR_814(814, "優惠券已使用", "這張優惠券已經用掉囉。"),
    ERROR_815(815, "點數不足", "哦？你的點數不夠哦！趕快至實體門市消費累點吧！"),
    ERROR_816(816, "完成抽獎", "因POS系統繁忙，優惠券將於30分鐘後送至＂我的優惠券＂內。"),

    // pos
    ERROR_817(817, "", "POS優惠券轉送失敗"),  // pos券轉送失敗

    // 每日簽到
    ERROR_818(818, "", "CRM 每日簽到贈點失敗"), // CRM系統贈點失敗
    ERROR_819(819, "", "每日簽到贈點失敗，今日已簽到."), // 此會員已經簽到
    ERROR_820(820, "", "每日簽到點數寫入失敗"), // 點數寫入失敗

    // 萬步換點
    ERROR_821(821, "", "萬步換點，查無最小步數"),
    ERROR_822(822, "", "CRM 萬步換點贈點失敗"), // CRM系統贈點失敗
    ERROR_823(823, "", "萬步換點點數寫入失敗"), // 點數寫入失敗
    ERROR_824(824, "", "萬步換點步數不足"), // 步數不足
    ERROR_825(825, "", "萬步換點贈點失敗，點數已領取"), // 已經領取
    ERROR_826(826, "", "查無萬步換點代碼資訊"),
    ERROR_827(827, "", "萬步換點贈點失敗，日期不為今日"),

    // 點數轉送
    ERROR_828(828, "", "產生CRM點數object失敗"), // 點數object產生失敗
    ERROR_829(829, "", "贈送點數失敗"), // 贈送點數失敗

    ERROR_830(830, "", "未完成連續7天萬步換點。"),
    ERROR_831(831, "", "此任務活動已經失效。"),

    ERROR_832(832, "", "消費金額未達任務領取標準。"),
    ERROR_833(833, "", "此任務獎勵已經領取。"),
    ERROR_834(834, "", "系統忙碌中，請稍後再試。"),
    ERROR_835(835, "", "此任務活動已經結束。"),

    ERROR_840(840, "", "無法使用全家登入網址。"),
    ERROR_841(841, "", "點數交換失敗，請稍後再試。"),
    ERROR_842(842, "", "此點數交換活動已經失效。"),
    ERROR_843(843, "", "此點數交換活動已經過期。"),
    ERROR_844(844, "", "點數不足無法兌換，請重新選擇組數。"),
    ERROR_845(845, "", "系統忙碌中，請稍後再試。"),
    ERROR_846(846, "", "系統錯誤，請稍後再試。"),

    // socketBasic
    ERROR_900(900, "", "參數無效"),
    ERROR_901(901, "連線失敗", "未經授權。"),
    ERROR_902(902, "", "內部伺服器錯誤。"),
    ERROR_903(903, "", "回答錯誤(如錯誤三次,將解除綁定)"),
    ERROR_904(904, "", "轉送的電話不可以與贈送者相同"),
    /**
     * The codes jump from 904 to 909, with nothing defined for 905 to 908.
     */
    ERROR_909(909, "", "轉送的電話非摩曼頓註冊用戶。");

    /**
     * Each field is final and set once in the constructor, so constants cannot change at runtime.
     */
    private final int mErrorCode;
    private final String mErrorTitle;
    private final String mErrorMsg;

    /**
     * The arguments are stored in the order code, title, message, so each constant's declaration
     * must list its values in that order.
     */
    ErrorDefine(final int pErrorCode, final String pErrorTitle, final String pErrorMsg) {
        mErrorCode = pErrorCode;
        mErrorTitle = pErrorTitle;
        mErrorMsg = pErrorMsg;
    }

    /**
     * This returns the declared code, not ordinal(); for example, ERROR_WEB has ordinal 0 but code
     * -2.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Many constants return an empty string here, so callers should treat an empty title as having
     * no heading.
     */
    public String getErrorTitle() {
        return mErrorTitle;
    }

    /**
     * For ERROR_WEB and ERROR_000, this returns the raw format string, still holding its %d.
     */
    public String getErrorMsg() {
        return mErrorMsg;
    }
}
