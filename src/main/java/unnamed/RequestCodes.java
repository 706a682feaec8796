/*
 * Holds integer request codes as interface constants: CODE_10000, then CODE_20001 to CODE_20025,
 * each built as 20000 plus an offset. The offsets 01 to 07 are octal literals, which equal their
 * decimal values, so each constant equals the number in its name.
 */
package unnamed;

/**
 * 类描述：统一管理请求码
 */
public interface RequestCodes {
    int CODE_10000 = 10000;
    int CODE_20001 = 20000 + 01;
    int CODE_20002 = 20000 + 02;
    int CODE_20003 = 20000 + 03;
    int CODE_20004 = 20000 + 04;
    int CODE_20005 = 20000 + 05;
    int CODE_20006 = 20000 + 06;
    int CODE_20007 = 20000 + 07;
    int CODE_20008 = 20000 + 8;
    int CODE_20009 = 20000 + 9;
    int CODE_20010 = 20000 + 10;
    int CODE_20011 = 20000 + 11;
    int CODE_20012 = 20000 + 12;
    int CODE_20013 = 20000 + 13;
    int CODE_20014 = 20000 + 14;
    int CODE_20015 = 20000 + 15;
    int CODE_20016 = 20000 + 16;
    int CODE_20017 = 20000 + 17;
    int CODE_20018 = 20000 + 18;
    int CODE_20019 = 20000 + 19;
    int CODE_20020 = 20000 + 20;
    int CODE_20021 = 20000 + 21;
    int CODE_20022 = 20000 + 22;
    int CODE_20023 = 20000 + 23;
    int CODE_20024 = 20000 + 24;
    int CODE_20025 = 20000 + 25;
}
