package unnamed;

/**
 * Holds the server base address, relative endpoint paths, key names, paging sizes and service
 * identifiers. Only LEVEL_APPROVE_URL and USER_HELP_URL already include API_BASE_URL; every other
 * path is relative. API_BASE_URL comes from the system property api.base.url (default the URL below).
 * All other fields except IS_DEBUG and the two URLs built on it are compile-time constants, so other
 * classes inline them and must be recompiled when a value changes. GAME_CANCEL_ALT_PATH and GAME_CANCEL_PATH hold
 * the same path, but changing one does not change the other.
 */
public class ApiConstants {

	/** 接口地址 */
	public static final String API_BASE_URL = System.getProperty("api.base.url", "https://api.service.example");
	/** isDebug */
	public static boolean IS_DEBUG = false;
	/** 版本信息 */
	public static final String VERSION_PATH = "/v1/version";

	/** 个人信息 */
	public static final String MY_INFO = "my_info";
	/** 用户id */
	public static final String USER_ID = "userid";
	/** 用户token */
	public static final String USER_TOKEN = "user_token";
	/** 登录信息 */
	public static final String MY_LOGIN_INFO = "mylogin_info";
	/** 用户头像 */
	public static final String USER_AVATAR = "useravatar";
	/** 用户昵称 */
	public static final String USER_NICKNAME = "usernickname";

	/** 登陆 */
	public static final String LOGIN_PATH = "/v1/user/login";
	/** 注册 */
	public static final String REGISTER_PATH = "/v1/user/register";
	/** 用户地址 */
	public static final String ADDRESS_PATH = "/v1/user/address";
	/** 发送验证码 */
	public static final String SEND_CODE_PATH = "/v1/user/code";
	/** 获取话题 */
	public static final String TOPIC_PATH = "/v1/blog/topic";
	/**获取热门话题*/
	public static final String HOT_TOPIC_PATH = "/v1/blog/hottopic";
	/** 点赞 */
	public static final String BRAVO_PATH = "/v1/blog/bravo";
	/** 同步个人资料 */
	public static final String USER_INFO_PATH = "/v1/user/getInfo";
	/**
	 * 获取游戏列表
	 */
	public static final String GAME_LIST_PATH = "/v1/user/getGameList";

	/** 保存个人资料 */
	public static final String PROFILE_UPDATE_PATH = "/v3/user/profileUpdate";
	//上传头像
	public static final String AVATAR_UPLOAD_PATH = "/v1/user/profile/avatarUpload";
	/** 话题描述 */
	public static final String TOPIC_DESC_PATH = "/v1/blog/topicdesc";

	/**退出登录*/
	public static final String LOGOUT_PATH = "/v1/user/logout";
	/**个人资料页面*/
	public static final String PROFILE_PATH = "/v1/user/profile";
	/**绑定JPush*/
	public static final String BIND_JPUSH_PATH = "/v1/user/bindJpush";
	/**检验昵称是否被人使用了*/
	public static final String VERIFY_NICKNAME_PATH = "/v1/user/verifyNickname";

	/**找达人评分列表*/
	public static final String PLAYER_LIST_PATH = "/v4/player/list";
	/**添加评价*/
	public static final String ADD_RATED_PATH = "/v3/add/rated";
	/**专业评分首页*/
	public static final String PROFESSIONAL_INDEX_PATH = "/v3/prefessional/index";
	/**专业评分列表*/
	public static final String PROFESSIONAL_INFO_PATH = "/v3/prefessional/info";
	/**全民评分*/
	public static final String BUSS_BUTTON_PATH = "/v4/buss/buttom";
	/**专业评分订单列表*/
	public static final String PROFESSIONAL_ORDER_PATH = "/v3/prefessional/user/order";
	//热门动态
	public static final String HOTTEST_BLOG_PATH = "/v1/blog/hottest";
	//关注动态
	public static final String ATTENTION_BLOG_PATH = "/v1/blog/attention";
	//发动态
	public static final String SEND_BLOG_PATH = "/v1/blog/send";
	//上传图片
	public static final String UPLOAD_BLOG_PATH = "/v1/blog/upload";

	//余额
	public static final String BALANCE_PATH = "/v1/user/balance";
	//关注
	public static final String ATTENTION_USER_PATH = "/v1/user/attention";
	//拉入黑名单
	public static final String BLACKLIST_ADD_PATH = "/v1/user/blacklist/add";
	//删除标签
	public static final String TAG_DELETE_PATH = "/v1/user/tag/delete";
	//添加标签
	public static final String TAG_ADD_PATH = "/v1/user/tag/add";
	//动态点赞或取消点赞
	public static final String CLICK_LIKE_PATH = "/v1/user/clickLike";
	//上传游戏大图
	public static final String GAME_CREATE_UPLOAD_PATH = "/v1/game/create/upload";
	//新增游戏
	public static final String GAME_CREATE_PATH = "/v1/game/create";
	//保存編輯游戏
	public static final String GAME_SAVE_PATH = "/v1/game/save";
	//游戏详情
	public static final String GAME_DETAIL_PATH = "/v1/game/detail";
	//获取可以发起的大局
	public static final String GAME_ONE_TO_ONE_PATH = "/v1/game/onetoone";
	//游戏详情 - 下线
	public static final String GAME_DETAIL_SIGN_OUT_PATH = "/v1/game/detail/signOut";
	//取消游戏
	public static final String GAME_CANCEL_ALT_PATH = "/v1/game/cancel";
	//获取段位信息
	public static final String GRADING_PATH = "/v1/user/getGrading";
	/**
	 * Live preview uses two separate calls under /v1/livepreview: this one for init and the next
	 * one for publish.
	 */
	public static final String LIVE_PREVIEW_INIT_PATH = "/v1/livepreview/init";
	public static final String LIVE_PREVIEW_PUBLISH_PATH = "/v1/livepreview/publish";
	//游戏中心所有榜
	public static final String RANK_LIST_PATH = "/v1/rank/list";
	//游戏中心贡献
	public static final String RANK_CONTRIBUTION_PATH = "/v1/rank/contribution";
	/**
	 * Shares the /v1/rank prefix with RANK_CONTRIBUTION_PATH.
	 */
	public static final String RANK_INIT_PATH = "/v1/rank/init";
	// 同城动态 - 首页数据
	public static final String GAME_SERVE_LIST_PATH = "/v1/game/servelist";
	// 同城动态 - 订单 - 接大局
	public static final String GAME_USER_BATTLE_PATH = "/v1/game/userbattle";
	// 同城动态 - 订单 - 开启接单
	public static final String ASSIGN_BATTLE_PATH = "/v1_1/assignBattle";
	// 分页大小
	public static final int PAGE_SIZE = 30;
	// 创建的大局
	public static final String MY_BATTLE_PATH = "v1_1/getMyBattle";
	// 下的大局
	public static final String MY_JOIN_BATTLE_PATH = "/v1_1/getMyJoinBattle";
	// 接的大局
	public static final String RECEIVE_BATTLE_PATH = "v1_1/getReceiveBattle";
	//拉起一键接单
	public static final String RATED_BATTLE_PATH = "/v1_1/ratedBattle";
	//同城动态 - 订单 - 取消大局原因
	public static final String GAME_CANCEL_REASON_PATH = "/v1/game/cancelreason";
	//同城动态 - 订单 - 取消大局
	public static final String GAME_CANCEL_PATH = "/v1/game/cancel";
	//第一次进入同城动态见面时接口
	public static final String USER_PATH = "/v1_1/getUser";
	//段位受否展示数据接口
	public static final String PLAYER_RATE_PATH = "/v2/player/getRate";
	//长动态
	public static final String LONG_BLOG_PATH = "/v1/blog/longblog";
	//获取显示的城市
	public static final String CITY_PATH = "/v1_1/getCity";
	/**
	 * 同城动态 - 订单 - 推荐
	 */
	public static final String RANK_RECOMMEND_PATH = "/v1_1/rank/recommend";
	/**
	 * 同城动态 - 订单 - 退出大局
	 */
	public static final String BATTLE_SIGN_OUT_PATH = "/v1_1/order/battleSignOut";

	// 同城附近的人
	public static final String NEARBY_MAN_PATH = "/v1/user/nearbyMan";

	// 用户协议
	public static final String AGREEMENT_USER_PATH = "/agreement/user";

	/**
	 * 看标评分  - 显示评分列表
	 */
	public static final String PLAYER_RATED_PATH = "/v4/player/rated";

	/**
	 * 看标评分  - 显示已评和未评的数量
	 * **/
	public static final String RATED_DATA_PATH = "/v3/rated/data";
	/**
	 * 段位认证提交表单页面
	 * **/
	public static final String LEVEL_APPROVE_URL = API_BASE_URL + "/level/approve";

	/**
	 * 实名认证协议页面
	 * **/
	public static final String AGREEMENT_CERTIFICATION_PATH = "/agreement/certification";
	/**
	 * 实名认证
	 * **/
	public static final String USER_CERTIFICATION_PATH = "/v1_1/user/certification";

	// 同城动态- 搜索 - 同城动态
	public static final String BLOG_SEARCH_PATH = "v1/blog/search";

	// 同城动态 - 搜索 - 用户
	public static final String BLOG_SEARCH_USER_PATH = "/v1/blog/searchUser";

	// 分页
	public static final int DEFAULT_LIMIT = 5;

	// 帮助按钮
	public static final String USER_HELP_URL = API_BASE_URL + "/user/help";

	// 看标评分默认配置信息
	public static final String DEFAULT_USER_PATH = "/v1/user/default/user";
	/**
	 * As a compile-time constant, this value is copied into every class that reads it.
	 */
	public final static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * These are plain status words. A status string read at runtime must be compared with
	 * equals(), because only string literals are interned.
	 */
	public static final String SUCCESS_STATUS = "success";
	public static final String CANCEL_STATUS = "cancel";
	public static final String FAIL_STATUS = "fail";
	//七鱼
	public static final String APP_KEY_PRIMARY = "YOUR_APP_KEY_PRIMARY";
	/**
	 * This is the second key of the pair that begins with APP_KEY_PRIMARY. The two are separate
	 * values and are not interchangeable.
	 */
	public static final String APP_KEY_SECONDARY = "YOUR_APP_KEY_SECONDARY";
	public static final String KEFU_ID = "YOUR_KEFU_ID";
	public static final String APP_SECRET = "YOUR_APP_SECRET";
}
