/*
 * Declares a contract for reading a value, writing one, and giving a default.
 */
package data.convert;

import b8.d_2;
import z9.f_2;
import z9.g_2;

public interface Converter {

    //从输入中读取一个值
    Object read (g_2 context, d_2 options);

    //将一个值写入输出
    Object write (Object value, f_2 toProperty, d_2 options);

    Object getDefaultValue ();
}
