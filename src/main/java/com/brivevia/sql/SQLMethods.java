/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.brivevia.sql;

public class SQLMethods {
}
