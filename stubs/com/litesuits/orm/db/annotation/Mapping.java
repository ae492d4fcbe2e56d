/* Stand-in for LiteOrm (com.litesuits.orm, not served by Maven Central): annotation read by the stand-in LiteOrm. */
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Mapping {
    com.litesuits.orm.db.enums.Relation value();
}
