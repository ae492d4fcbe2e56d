/* Stand-in for LiteOrm (com.litesuits.orm, not served by Maven Central): relation of a @Mapping field. */
package com.litesuits.orm.db.enums;

public enum Relation {
    OneToMany
}
