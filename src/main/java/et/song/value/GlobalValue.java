/*
 * Holds the app's shared integer and string constants. Most ET codes keep a category in the top
 * byte and a sub-value in the low bytes: 0x01 for groups, 0x02 for device types, 0x03 for device
 * states and 0x04 for link info. Masking a code with ETMSG_TYPE therefore gives back its category;
 * for example, ETDEVICE_TYPE_TV 0x02000002 & 0xFF000000 gives ETDEVICE_TYPE. Light key codes sit
 * in a separate 0xE0xx range with a zero top byte, and MSG codes use top byte 0xFF. Every field is
 * static final and constant, so the values are inlined at compile time and can serve as switch
 * case labels.
 */
package et.song.value;

public final class GlobalValue
{
    public final static String HOST = "192.168.8.103";
    public final static int PORT = 8080;
    
    //Intent key string
    public final static String GROUP_POSITION="GroupPosition";
    /**
     * DeviceFragment uses both as Bundle argument keys. It reads GROUP_POSITION from its own
     * arguments to pick a group, and writes DEVICE_POSITION with the tapped tile's index for the
     * device fragment it opens.
     */
    public final static String DEVICE_POSITION="DevicePosition";
    
    //et type masks
    public final static int ETMSG_TYPE=0xFF000000;
    public final static int ETTGINFO_VALUE = 0x04000000;
    public final static int ETGROUP_TYPE   = 0x01000000;
    public final static int ETDEVICE_TYPE  = 0x02000000;
    public final static int ETDEVICE_STATE = 0x03000000;
    /**
     * Base for light key codes. Its top byte is zero, so a light key masked with ETMSG_TYPE yields
     * 0, which matches no ET category.
     */
    public final static int LIGHTValue = 0x0000E000;
    /**
     * Equals the number of light key codes defined below, which run from LIGHTValue + 0x01 to
     * LIGHTValue + 0x17, and 0x17 is 23.
     */
    public final static int LIGHT_KEY_COUNT = 23;
    
    //et message value
    public final static int ETTGINFO_VALUE_BT    = ETTGINFO_VALUE + 1;
    public final static int ETTGINFO_VALUE_WIFI  = ETTGINFO_VALUE + 2;
    public final static int ETTGINFO_VALUE_IO    = ETTGINFO_VALUE + 3;
    public final static int ETTGINFO_VALUE_USB   = ETTGINFO_VALUE + 4;
    /**
     * NONE uses sub-value 0xFF, apart from the link values 1 to 4.
     */
    public final static int ETTGINFO_VALUE_NONE  = ETTGINFO_VALUE + 0xFF;
    public final static int ETGROUP_TYPE_ADD = ETGROUP_TYPE + 1;
    public final static int ETGROUP_TYPE_BEDROOM  = ETGROUP_TYPE + 2;
    public final static int ETGROUP_TYPE_LIVINGROOM= ETGROUP_TYPE + 3;
    public final static int ETGROUP_TYPE_STUDYROOM  = ETGROUP_TYPE + 4;
    public final static int ETGROUP_TYPE_COOKROOM  = ETGROUP_TYPE + 5;
    public final static int ETGROUP_TYPE_WASHROOM  = ETGROUP_TYPE + 6;
    public final static int ETGROUP_TYPE_OFFIC  = ETGROUP_TYPE + 7;
    public final static int ETGROUP_TYPE_MEETING  = ETGROUP_TYPE + 8;
    /**
     * The 0xFF00 offset stays below 0x01000000, so the result 0x0100FF00 keeps the group category
     * in its top byte.
     */
    public final static int ETGROUP_TYPE_CUSTOM  = ETGROUP_TYPE + 0xFF00;
    public final static int ETDEVICE_TYPE_ADD = ETDEVICE_TYPE + 1;
    public final static int ETDEVICE_TYPE_TV = ETDEVICE_TYPE + 2;
    public final static int ETDEVICE_TYPE_STB = ETDEVICE_TYPE + 3;
    public final static int ETDEVICE_TYPE_DVD = ETDEVICE_TYPE + 4;
    public final static int ETDEVICE_TYPE_FANS = ETDEVICE_TYPE + 5;
    public final static int ETDEVICE_TYPE_PJT  = ETDEVICE_TYPE + 6;
    /**
     * AIR is 8 and LIGHT is 7 even though they are declared in the other order. The device
     * sub-values 1 to 13 are each used once.
     */
    public final static int ETDEVICE_TYPE_AIR  = ETDEVICE_TYPE + 8;
    public final static int ETDEVICE_TYPE_LIGHT  = ETDEVICE_TYPE + 7;
    public final static int ETDEVICE_TYPE_PURDAH  = ETDEVICE_TYPE + 9;
    public final static int ETDEVICE_TYPE_CURTAIN  = ETDEVICE_TYPE + 10;
    public final static int ETDEVICE_TYPE_DC = ETDEVICE_TYPE + 11;
    public final static int ETDEVICE_TYPE_MONITOR = ETDEVICE_TYPE + 12;
    public final static int ETDEVICE_TYPE_SENSOR = ETDEVICE_TYPE + 13;
    /**
     * Gives 0x0200FF00, which is still in the device category.
     */
    public final static int ETDEVICE_TYPE_CUSTOM = ETDEVICE_TYPE + 0xFF00;
    /**
     * State sub-values are 1 for studying, 2 for study, 3 for known and 0xFF for none.
     */
    public final static int ETDEVICE_STATE_NONE  = ETDEVICE_STATE + 0xFF;
    public final static int ETDEVICE_STATE_KNOWN   = ETDEVICE_STATE +  3;
    public final static int ETDEVICE_STATE_STUDY   = ETDEVICE_STATE +  2;
    public final static int ETDEVICE_STATE_STUDYING= ETDEVICE_STATE +  1;
    
    //LIGHT value
    public final static int KEY_LIGHT_POWERALLON  = LIGHTValue + 0x01;
    public final static int KEY_LIGHT_POWERALLOFF = LIGHTValue + 0x02;
    public final static int KEY_LIGHT_POWERON  = LIGHTValue + 0x03;
    public final static int KEY_LIGHT_POWEROFF = LIGHTValue + 0x04;
    public final static int KEY_LIGHT_LIGHT    = LIGHTValue + 0x05;
    public final static int KEY_LIGHT_DARK     = LIGHTValue + 0x06;
    public final static int KEY_LIGHT_LOST     = LIGHTValue + 0x07;
    
    public final static int KEY_LIGHT_KEY1     = LIGHTValue + 0x08;
    public final static int KEY_LIGHT_KEY2     = LIGHTValue + 0x09;
    public final static int KEY_LIGHT_KEY3     = LIGHTValue + 0x0A;
    public final static int KEY_LIGHT_KEY4     = LIGHTValue + 0x0B;
    public final static int KEY_LIGHT_KEY5     = LIGHTValue + 0x0C;
    public final static int KEY_LIGHT_KEY6     = LIGHTValue + 0x0D;
    public final static int KEY_LIGHT_KEYA     = LIGHTValue + 0x0E;
    public final static int KEY_LIGHT_KEYB     = LIGHTValue + 0x0F;
    
    public final static int KEY_LIGHT_KEYC     = LIGHTValue + 0x10;
    public final static int KEY_LIGHT_KEYD     = LIGHTValue + 0x11;
    
    public final static int KEY_LIGHT_SETTING     = LIGHTValue + 0x12;
    public final static int KEY_LIGHT_STUDY     = LIGHTValue + 0x13;
    public final static int KEY_LIGHT_TIMER1     = LIGHTValue + 0x14;
    public final static int KEY_LIGHT_TIMER2     = LIGHTValue + 0x15;
    public final static int KEY_LIGHT_TIMER3     = LIGHTValue + 0x16;
    public final static int KEY_LIGHT_TIMER4     = LIGHTValue + 0x17;


   //MSG
    public final static int MSG_BACK=0xFF000001;
    public final static int MSG_OPTION_COUNT=0xFF000000+9;
    public final static int MSG_OPTION_SUB=0xFF000000+11;
    public final static int MSG_OPTION_ADD=0xFF000000+10;
    public final static int MSG_STUDY=0xFF000000+8;
    public final static int MSG_STUDYING=0xFF000000+7;
    public final static int MSG_RECV=0xFF000000+6;
    public final static int MSG_LINKED_DEVICE=0xFF000000+5;
    public final static int MSG_START_OPEN_DEVICE=0xFF000000+4;
    public final static int MSG_STOP_DIALOG=0xFF000000+3;
    public final static int MSG_START_DIALOG=0xFF000000+2;
    
    /**
     * Error and timeout codes count down from 0xFF, well apart from the 1 to 11 range used above.
     */
    public final static int MSG_CONNECT_ERROR=0xFF000000+0xFF;
    public final static int MSG_NO_DEVICE_ERROR=0xFF000000+0xFE;
    public final static int MSG_TIMEOUT=0xFF000000+0xFD;
}
