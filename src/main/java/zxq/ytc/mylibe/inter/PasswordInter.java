/*
 * One-method callback; the entered string arrives in returtPassword.
 */
package zxq.ytc.mylibe.inter;

/**
 * 输入框（密码、登录、备注）确认回调
 */
public interface PasswordInter {
    void returtPassword(String password);
}
