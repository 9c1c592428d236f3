package et.song.smartremote;

public final class R {
	public static final class anim {
		public static final int rotate_repeat = 0x7f040000;
	}

	public static final class array {
		public static final int group_type = 0x7f0a0000; // 设备组，类型信息
		public static final int device_type = 0x7f0a0001; // 从设备，类型信息
		public static final int tv_brand = 0x7f0a0002; // 液晶电视品牌
		public static final int stb_brand = 0x7f0a0003; // 机顶盒品牌
		public static final int dvd_brand = 0x7f0a0004; // DVD品牌
		public static final int pjt_brand = 0x7f0a0005; // 投影仪品牌
		public static final int fans_brand = 0x7f0a0006; // 风扇品牌
		public static final int air_brand = 0x7f0a0007; // 空调品牌
	}

	public static final class attr {
		public static final int alignmentMode = 0x7f010004; // 子元素对齐方式
		public static final int columnCount = 0x7f010002; // 最大列数
		public static final int columnOrderPreserved = 0x7f010006; // 是否保持各列的左右顺序
		public static final int layout_column = 0x7f010009; // 元素相对于父容器的水平位置
		public static final int layout_columnSpan = 0x7f01000a; // 元素水平方向上的跨列数
		public static final int layout_gravity = 0x7f01000b; // 元素相对于格子的位置
		public static final int layout_row = 0x7f010007; // 元素相对于父容器的垂直位置
		public static final int layout_rowSpan = 0x7f010008; // 元素垂直方向上的跨行数
		public static final int orientation = 0x7f010000; // 布局方向
		public static final int rowCount = 0x7f010001; // 最大行数
		public static final int rowOrderPreserved = 0x7f010005; // 是否保持各行的上下顺序
		public static final int useDefaultMargins = 0x7f010003; // 是否应用默认边界
	}

	public static final class color {
		public static final int transparent = 0x7f080000; // 透明
	}

	public static final class dimen {
		public static final int default_gap = 0x7f070000; // 组件默认间距
		public static final int activity_horizontal_margin = 0x7f070001; // 活动水平方向外边界
		public static final int activity_vertical_margin = 0x7f070002; // 活动垂直方向外边界
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f02001c; // APP图标
		// 背景界面
		public static final int bg = 0x7f020000; // 背景
		// 菜单背景
		public static final int menu_button_style = 0x7f02003a; // 按钮样式选择器
		// 功能按钮
		public static final int button_style = 0x7f020002; // 按钮样式选择器
		public static final int button_del_style = 0x7f020001; // 删除按钮样式选择器
		// 菜单图片
		public static final int ic_back = 0x7f020006; // 图标
		public static final int ic_add = 0x7f020003; // 图标
		public static final int ic_add_all = 0x7f020004; // 图标
		public static final int ic_light = 0x7f02001d; // 图标
		public static final int ic_light_all = 0x7f02001e; // 图标
		public static final int ic_exit = 0x7f020017; // 图标
		public static final int ic_setting = 0x7f02002c; // 图标
		// 常规图标
		public static final int ic_sign = 0x7f02002d; // 标志
		public static final int ic_play = 0x7f02002a; // 图标
		public static final int ic_pause = 0x7f020028; // 图标
		public static final int ic_stop = 0x7f020030; // 图标
		public static final int ic_up = 0x7f020038; // 图标
		public static final int ic_down = 0x7f020015; // 图标
		public static final int ic_dir_up = 0x7f020014; // 图标
		public static final int ic_dir_down = 0x7f020010; // 图标
		public static final int ic_dir_left = 0x7f020012; // 图标
		public static final int ic_dir_right = 0x7f020013; // 图标
		public static final int ic_dir_down_144 = 0x7f020011; // 图标
		public static final int ic_media_front = 0x7f020021; // 上一曲
		public static final int ic_media_next = 0x7f020022; // 下一曲
		public static final int ic_brightness = 0x7f020009; // 亮度
		public static final int ic_brightness_up = 0x7f02000b; // 亮度增加
		public static final int ic_brightness_down = 0x7f02000a; // 亮度减小
		// 控制类型图标
		public static final int ic_power = 0x7f02002b; // 电源
		public static final int ic_mute = 0x7f020025; // 静音
		public static final int ic_computer = 0x7f02000c; // 电脑
		public static final int ic_oc = 0x7f020026; // OC
		public static final int ic_sleep = 0x7f02002e; // 睡眠模式
		public static final int ic_sub = 0x7f020031; // 副屏
		// 机顶盒图标
		public static final int ic_dvd = 0x7f020016; // 机器
		public static final int ic_stb = 0x7f02002f; // 机器
		public static final int ic_tv = 0x7f020037; // 机器
		public static final int ic_pjt = 0x7f020029; // 机器
		public static final int ic_ff = 0x7f02001a; // 快进
		public static final int ic_fb = 0x7f020019; // 快退
		public static final int ic_mid = 0x7f020024; // 中
		public static final int ic_high = 0x7f02001b; // 高
		public static final int ic_low = 0x7f020020; // 低
		// 计时器
		public static final int ic_timer = 0x7f020032; // 计时器
		public static final int ic_timer1 = 0x7f020033; // 计时器1
		public static final int ic_timer2 = 0x7f020034; // 计时器2
		public static final int ic_timer3 = 0x7f020035; // 计时器3
		public static final int ic_timer4 = 0x7f020036; // 计时器4
		public static final int ic_dialog_alarm = 0x7f02000f; // 警报
		// 空调
		public static final int ic_air = 0x7f020005; // 空调
		public static final int ic_cool = 0x7f02000e; // 冷气
		// 风扇
		public static final int ic_fans = 0x7f020018; // 风扇
		// 场景
		public static final int ic_livingroom = 0x7f02001f; // 客厅
		public static final int ic_bedroom = 0x7f020007; // 卧室
		public static final int ic_bookroom = 0x7f020008; // 书房
		public static final int ic_cook = 0x7f02000d; // 厨房
		public static final int ic_washroom = 0x7f020039; // 洗手间
		public static final int ic_offic = 0x7f020027; // 办公室
		public static final int ic_meetingroom = 0x7f020023; // 会议室
	}

	public static final class id {
		public static final int radio_image = 0x7f060016; // 图像按钮
		public static final int spinner_image = 0x7f060019;
		public static final int radio_text = 0x7f060017; // 文本按钮
		public static final int text_type = 0x7f06001a;
		public static final int spinner_type = 0x7f06001b;
		public static final int text_name = 0x7f06001c;
		public static final int edit_name = 0x7f060018;
		public static final int list_bluetooth = 0x7f06001d;
		public static final int text_brand = 0x7f060024;
		public static final int text_brand_count = 0x7f060025;
		public static final int spinner_brand = 0x7f060026;
		public static final int radio_wifi = 0x7f06002e; // WIFI网络按钮
		public static final int radio_io = 0x7f06002d; // IO电平按钮
		public static final int radio_bt = 0x7f06002c; // 蓝牙按钮
		public static final int radio_usb = 0x7f06002f; // USB按钮
		public static final int menu_exit = 0x7f06003a; // 退出菜单
		public static final int menu_about = 0x7f060039; // 关于菜单
		public static final int menu_help = 0x7f060038; // 帮助菜单
		public static final int button_menu = 0x7f060015; // 菜单按键
		public static final int button_show = 0x7f060013; // 显示按键
		public static final int menu_study = 0x7f060035;
		public static final int menu_back = 0x7f060034;
		public static final int menu_option = 0x7f060036; // 操作
		public static final int menu_setting = 0x7f060037; // 设置
		public static final int menu_add_button = 0x7f06003b; // 增加按键

		public static final int grid_item = 0x7f060021; // 设备分组表项
		public static final int text_about = 0x7f060012;
		public static final int button_modify = 0x7f060022; // 修改设备
		public static final int button_delete = 0x7f060023; // 删除设备

		// Group
		public static final int content = 0x7f060020; // 子视窗容器
		public static final int fragment_container = 0x7f060014; // 父容器
		public static final int deviceGroup = 0x7f06001e; // 设备分组
		public static final int gridGroup = 0x7f06001f; // 网格分组
		// Button
		public static final int button_auto = 0x7f060027;
		public static final int button_up = 0x7f060028;
		public static final int button_save = 0x7f060029;
		public static final int button_down = 0x7f06002a;
		public static final int button_stop = 0x7f06002b;
		public static final int button_test = 0x7f060030;
		public static final int button_again = 0x7f060031;
		public static final int button_next = 0x7f060032;
		public static final int button_exit = 0x7f060033;

		// GridLayout
		public static final int horizontal = 0x7f060000; // 水平方向
		public static final int vertical = 0x7f060001; // 垂直方向
		public static final int alignBounds = 0x7f060002; // 子元素与边相对应
		public static final int alignMargins = 0x7f060003; // 子元素与边线对应
		public static final int top = 0x7f060004; // 顶端
		public static final int left = 0x7f060006; // 左端
		public static final int right = 0x7f060007; // 右端
		public static final int bottom = 0x7f060005; // 底端
		public static final int center_vertical = 0x7f060008; // 垂直中心线
		public static final int fill_vertical = 0x7f060009; // 垂直填充
		public static final int center_horizontal = 0x7f06000a; // 水平中心线
		public static final int fill_horizontal = 0x7f06000b; // 水平填充
		public static final int center = 0x7f06000c; // 中心线
		public static final int fill = 0x7f06000d; // 填充
		public static final int clip_vertical = 0x7f06000e; // 裁剪垂直方向
		public static final int clip_horizontal = 0x7f06000f; // 裁剪水平方向
		public static final int start = 0x7f060010; // 子元素起始模式
		public static final int end = 0x7f060011; // 子元素结束模式

	}

	public static final class layout {
		public static final int activity_main = 0x7f030002;
		public static final int fragment_group = 0x7f030008;
		public static final int fragment_device = 0x7f030007;
		public static final int fragment_instance = 0x7f030009;

		public static final int study_dialog = 0x7f03000f;
		public static final int about_dialog = 0x7f030000;
		public static final int option_dialog = 0x7f03000d;
		public static final int setting_dialog = 0x7f03000e;
		public static final int add_button_dialog = 0x7f030003;
		public static final int add_dialog = 0x7f030004;
		public static final int bluetooth_dialog = 0x7f030005;
		public static final int grid_item = 0x7f03000b;
		public static final int device_modify_dialog = 0x7f030006;
		public static final int activity_float = 0x7f030001;
		public static final int long_click_dialog = 0x7f03000c;
		public static final int fragment_splash = 0x7f03000a;
	}

	public static final class menu {
		public static final int menu = 0x7f0c0000;
		public static final int menu_group = 0x7f0c0003;
		public static final int menu_study = 0x7f0c0004;
		public static final int menu_custom = 0x7f0c0001;
		public static final int menu_device = 0x7f0c0002;
	}

	public static final class raw {
		public static final int su = 0x7f050001;
		public static final int data = 0x7f050000;
	}

	public static final class string {
		// APP名称
		public static final int app_name = 0x7f090000;
		public static final int button_menu = 0x7f090001;
		public static final int button_show = 0x7f090002;
		public static final int msg_linked_device = 0x7f090003;
		public static final int msg_studying = 0x7f090004;
		public static final int err_no_device = 0x7f090005;
		public static final int err_connect_device = 0x7f090006;
		// 数字字符
		public static final int str_num_0 = 0x7f090007;
		public static final int str_num_1 = 0x7f090008;
		public static final int str_num_2 = 0x7f090009;
		public static final int str_num_3 = 0x7f09000a;
		public static final int str_num_4 = 0x7f09000b;
		public static final int str_num_5 = 0x7f09000c;
		public static final int str_num_6 = 0x7f09000d;
		public static final int str_num_7 = 0x7f09000e;
		public static final int str_num_8 = 0x7f09000f;
		public static final int str_num_9 = 0x7f090010;
		// 字母字符
		public static final int str_letter_a = 0x7f090011;
		public static final int str_letter_b = 0x7f090012;
		public static final int str_letter_c = 0x7f090013;
		public static final int str_letter_d = 0x7f090014;
		public static final int str_letter_e = 0x7f090015;
		public static final int str_letter_f = 0x7f090016;
		public static final int str_letter_g = 0x7f090017;
		// 方向字符
		public static final int str_dir_up = 0x7f090018;
		public static final int str_dir_down = 0x7f090019;
		public static final int str_dir_left = 0x7f09001a;
		public static final int str_dir_right = 0x7f09001b;
		// 控制字符
		public static final int str_media_play = 0x7f09001c;
		public static final int str_media_pause = 0x7f09001d;
		public static final int str_media_stop = 0x7f09001e;
		public static final int str_media_front = 0x7f09001f;
		public static final int str_media_next = 0x7f090020;
		public static final int str_media_ff = 0x7f090021;
		public static final int str_media_fb = 0x7f090022;
		public static final int str_media_brightness = 0x7f090023;
		public static final int str_media_brightness_in = 0x7f090024;
		public static final int str_media_brightness_out = 0x7f090025;
		public static final int str_media_zoom_in = 0x7f090026;
		public static final int str_media_zoom_out = 0x7f090027;
		// 光线调整
		public static final int str_media_picture_in = 0x7f090028;
		public static final int str_media_picture_out = 0x7f090029;
		// 电源
		public static final int str_other_power = 0x7f09002a;
		public static final int str_other_power_all_on = 0x7f09002b;
		public static final int str_other_power_all_off = 0x7f09002c;
		public static final int str_other_power_on = 0x7f09002d;
		public static final int str_other_power_off = 0x7f09002e;
		public static final int str_other_exit = 0x7f09002f;
		public static final int str_other_oc = 0x7f090031;
		public static final int str_other_computer = 0x7f090032;
		public static final int str_other_video = 0x7f090033;
		public static final int str_other_signal = 0x7f090034;
		public static final int str_other_await = 0x7f090035;
		public static final int str_other_guide = 0x7f090036;
		public static final int str_other_mute = 0x7f090037;
		public static final int str_other_title = 0x7f090039;
		public static final int str_other_menu = 0x7f090038;
		public static final int str_other_auto = 0x7f090030; // 自动
		public static final int str_other_standard = 0x7f09003a; // 标准
		public static final int str_other_ok = 0x7f09003b;
		public static final int str_other_select = 0x7f09003c; // 选择
		public static final int str_other_av = 0x7f09003d; // AV
		public static final int str_other_back = 0x7f09003e; // 返回
		public static final int str_other_vol = 0x7f09003f; // 音量显示
		public static final int str_other_voladd = 0x7f090040; // 增加音量
		public static final int str_other_volsub = 0x7f090041; // 减小音量
		public static final int str_other_ch = 0x7f090042; // 节目
		public static final int str_other_chadd = 0x7f090043; // 增加频道
		public static final int str_other_chsub = 0x7f090044; // 减小频道
		public static final int str_other_light = 0x7f090045; // 电灯
		public static final int str_other_sleep = 0x7f090046; // 睡眠模式
		public static final int str_other_mode = 0x7f090047; // 风模式
		public static final int str_other_cool = 0x7f090048; // 冷气
		public static final int str_other_study = 0x7f090049; // 遥控学习
		public static final int str_other_lost = 0x7f09004a; // 遗失密码
		public static final int str_other_set = 0x7f09004b; // 设置、启动
		public static final int str_other_timer = 0x7f09004c; // 计时器
		public static final int str_other_timer_1 = 0x7f09004d;
		public static final int str_other_timer_2 = 0x7f09004e;
		public static final int str_other_timer_3 = 0x7f09004f;
		public static final int str_other_timer_4 = 0x7f090050;
		public static final int str_other_li = 0x7f090051; // 风量
		public static final int str_other_shake_head = 0x7f090052; // 摇头
		public static final int str_other_wind_rate = 0x7f090053; // 风速
		public static final int str_other_wind_rate_low = 0x7f090054; // 风速低
		public static final int str_other_wind_rate_mid = 0x7f090055; // 风速中
		public static final int str_other_wind_rate_high = 0x7f090056; // 风速高
		public static final int str_other_wind_speed = 0x7f090057; // 风速
		public static final int str_other_wind_dir = 0x7f090058; // 风向
		public static final int str_other_wind_dir_hand = 0x7f090059; // 风向手动
		public static final int str_other_wind_dir_up = 0x7f09005a; // 风向上
		public static final int str_other_wind_dir_mid = 0x7f09005b; // 风向中
		public static final int str_other_wind_dir_down = 0x7f09005c; // 风向下
		public static final int str_other_wind_dir_auto = 0x7f09005d; // 风向自动
		public static final int str_other_temp = 0x7f09005e; // 温度
		public static final int str_other_tempadd = 0x7f09005f; // 温度增加
		public static final int str_other_tempsub = 0x7f090060; // 温度减小

		public static final int str_other_hot = 0x7f090064; // 暖气
		public static final int str_other_dehumidifier = 0x7f090062; // 除湿
		public static final int str_other_25 = 0x7f090061; // 25
		public static final int str_other_blowing = 0x7f090063; // 送风

		// 常规页面
		public static final int dialog_alarm_msg = 0x7f090067; // 确定是否保存
		// 按键字符
		public static final int str_brand = 0x7f090068; // 品牌
		public static final int str_brand_count = 0x7f090069; // 品牌数量
		public static final int str_auto = 0x7f09006a; // 自动
		public static final int str_up = 0x7f09006b; // 上
		public static final int str_down = 0x7f09006c; // 下
		public static final int str_save = 0x7f09006d; // 保存
		public static final int str_stop = 0x7f09006e; // 停止
		public static final int str_check = 0x7f090071; // 检查
		public static final int str_test = 0x7f090073; // 测试
		public static final int str_studying = 0x7f090072; // 学习中
		public static final int str_loading = 0x7f090070; // 加载中
		public static final int str_again = 0x7f090074; // 重试
		public static final int str_next = 0x7f090075; // 下一个
		public static final int str_exit = 0x7f090076; // 退出
		// 列表字符
		public static final int str_about = 0x7f09006f; // 关于
		public static final int str_name = 0x7f090078; // 名称
		public static final int str_add = 0x7f09007a; // 增加
		public static final int str_type = 0x7f090077; // 类型
		public static final int str_alarm = 0x7f090079; // 提示
		public static final int str_add_group = 0x7f09007b; // 增加组
		public static final int str_add_device = 0x7f09007c; // 增加设备
		public static final int str_add_button = 0x7f09007d; // 增加按键

		public static final int str_image = 0x7f09007e; // 图象
		public static final int str_text = 0x7f09007f; // 文本
		public static final int str_modify = 0x7f090080; // 修改
		public static final int str_bt = 0x7f090081; // 蓝牙
		public static final int str_io = 0x7f090082; // 电平
		public static final int str_wifi = 0x7f090083; // Wifi网络
		public static final int str_usb = 0x7f090084; // USB

		public static final int str_delete = 0x7f090085; // 删除
		public static final int str_alarm_msg = 0x7f090086; // 警告

		// 分组设备
		public static final int button_add_group = 0x7f090090; // 增加分组
		public static final int button_add_device = 0x7f090091; // 增加设备
		public static final int group_bedroom = 0x7f090092; // 卧室
		public static final int group_living_room = 0x7f090093; // 客厅
		public static final int group_book_room = 0x7f090094; // 书房
		public static final int group_offic = 0x7f090095; // 办公室
		public static final int group_meeting = 0x7f090096; // 会议室
		public static final int group_cook_room = 0x7f090097; // 厨房
		public static final int group_wc = 0x7f090098; // 厕所
		public static final int group_other = 0x7f090099; // 其它
		// 分组设备
		public static final int device_stb = 0x7f09009b; // 机顶盒
		public static final int device_tv = 0x7f09009a; // 电视
		public static final int device_dvd = 0x7f09009c; // DVD
		public static final int device_fans = 0x7f09009d; // 风扇
		public static final int device_pjt = 0x7f09009e; // 投影仪
		public static final int device_light = 0x7f09009f; // 灯
		public static final int device_air = 0x7f0900a0; // 空调
		// 菜单字符
		public static final int menu_bluetooth = 0x7f090087;
		public static final int menu_back = 0x7f090088;
		public static final int menu_add_button = 0x7f090089;
		public static final int menu_study = 0x7f09008a;
		public static final int menu_option = 0x7f09008b;
		public static final int menu_setting = 0x7f09008c;
		public static final int menu_help = 0x7f09008e;
		public static final int menu_about = 0x7f09008d;
		public static final int menu_exit = 0x7f09008f;

		public static final int dialog_ok = 0x7f090065; // 确定
		public static final int dialog_cancel = 0x7f090066; // 取消
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0b0000;
		public static final int AppTheme = 0x7f0b0001;
		public static final int ETLoadDialog = 0x7f0b0002;
	}

	public static final class styleable {
		public static final int[] GridLayout = { R.attr.orientation,
				R.attr.rowCount, R.attr.columnCount, R.attr.useDefaultMargins,
				R.attr.alignmentMode, R.attr.rowOrderPreserved,
				R.attr.columnOrderPreserved };

		// GridLayout属性
		public static final int GridLayout_orientation = 0; // 布局方向
		public static final int GridLayout_rowCount = 1; // 最大行数
		public static final int GridLayout_columnCount = 2; // 最大列数
		public static final int GridLayout_useDefaultMargins = 3; // 是否应用默认边界
		public static final int GridLayout_alignmentMode = 4; // 对齐边界
		public static final int GridLayout_rowOrderPreserved = 5; // 保持各行上下顺序
		public static final int GridLayout_columnOrderPreserved = 6; // 保持各列左右顺序

		public static final int[] GridLayout_Layout = {
				android.R.attr.layout_width, android.R.attr.layout_height,
				android.R.attr.layout_margin, android.R.attr.layout_marginLeft,
				android.R.attr.layout_marginTop,
				android.R.attr.layout_marginRight,
				android.R.attr.layout_marginBottom, R.attr.layout_row,
				R.attr.layout_rowSpan, R.attr.layout_column,
				R.attr.layout_columnSpan, R.attr.layout_gravity };
		// GridLayout子容器属性
		public static final int GridLayout_Layout_android_layout_width = 0; // 宽度
		public static final int GridLayout_Layout_android_layout_height = 1; // 高度
		public static final int GridLayout_Layout_android_layout_margin = 2; // 外边界
		public static final int GridLayout_Layout_android_layout_marginLeft = 3; // 左外边界
		public static final int GridLayout_Layout_android_layout_marginTop = 4; // 上外边界
		public static final int GridLayout_Layout_android_layout_marginRight = 5; // 右外边界
		public static final int GridLayout_Layout_android_layout_marginBottom = 6; // 底外边界
		public static final int GridLayout_Layout_layout_row = 7; // 相对于父容器的垂直位置
		public static final int GridLayout_Layout_layout_rowSpan = 8; // 垂直方向上的跨行数
		public static final int GridLayout_Layout_layout_column = 9; // 相对于父容器的水平位置
		public static final int GridLayout_Layout_layout_columnSpan = 10; // 水平方向上的跨列数
		public static final int GridLayout_Layout_layout_gravity = 11; // 相对于格子的位置
	}
}
