package com.brirafen.devlib.bean;

/**
 * Second-generation ID card as read by IdCardIOProtocol: the text fields of the base message, the
 * compressed photo (wlt), and the reader's last status words SW1-SW3 of a failed command.
 */
public class IDCard {

    public static byte SW1;
    public static byte SW2;
    public static byte SW3;

    // Nation names by their two-digit code 01-56 (national standard list of ethnic groups).
    private static final String[] NATION_NAMES = {
            "汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依", "朝鲜",
            "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "傈僳",
            "佤", "畲", "高山", "拉祜", "水", "东乡", "纳西", "景颇", "柯尔克孜", "土",
            "达斡尔", "仫佬", "羌", "布朗", "撒拉", "毛南", "仡佬", "锡伯", "阿昌", "普米",
            "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂", "保安", "裕固", "京", "塔塔尔",
            "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺"};

    private String name;
    private String sex;
    private String nation;
    private String birthday;
    private String address;
    private String IDCardNo;
    private String grantDept;
    private String userLifeBegin;
    private String userLifeEnd;
    private byte[] wlt;

    public IDCard() {
    }

    /**
     * @param code the card's two-digit nation code, e.g. "01"
     * @return the nation's name; an unknown code is returned as it is
     */
    public String getNationName(String code) {
        if ("97".equals(code)) {
            return "其他";
        }
        if ("98".equals(code)) {
            return "外国血统中国籍人士";
        }
        for (int i = 0; i < NATION_NAMES.length; i++) {
            if (String.format("%02d", i + 1).equals(code)) {
                return NATION_NAMES[i];
            }
        }
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public void setGrantDept(String grantDept) {
        this.grantDept = grantDept;
    }

    public void setUserLifeBegin(String userLifeBegin) {
        this.userLifeBegin = userLifeBegin;
    }

    public void setUserLifeEnd(String userLifeEnd) {
        this.userLifeEnd = userLifeEnd;
    }

    public byte[] getWlt() {
        return wlt;
    }

    public void setWlt(byte[] wlt) {
        this.wlt = wlt;
    }
}
