/*
 * Stand-in for the Bmob SDK (cloud store), working locally: the error the local store (cn.bmob.v3.Bmob) answers.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {

    public BmobException(String message) {
        super(message);
    }
}
