// Stand-in for the Bmob cloud SDK's error: a code and a message.
package cn.bmob.v3.exception;

public class BmobException extends Exception
{
    private final int errorCode;

    public BmobException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String toString()
    {
        return "errorCode:" + errorCode + ",errorMsg:" + getMessage();
    }
}
