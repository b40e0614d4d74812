/*
 * Declares a documented annotation kept at run time, allowed only on methods, whose one required
 * element is an array of strings.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 元注解：指定注解的target是Method，只能修饰方法.

@Documented	  //=该annotation标记的元素包含在JavaDoc中
@Retention(RetentionPolicy.RUNTIME)	 //=注解保留到运行时
@Target(ElementType.METHOD)  //标识注解范围：方法

    public @interface MethodTag {
        String[] value();
    }
