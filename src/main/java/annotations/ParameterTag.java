/*
 * Declares a documented annotation with no elements, kept at run time and allowed only on method
 * parameters.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented	  //=该annotation标记的元素包含在JavaDoc中
@Retention(RetentionPolicy.RUNTIME)	 //=注解保留到运行时
@Target(ElementType.PARAMETER)  //标识注解范围：参数声明

    public @interface ParameterTag {
        
    }
