/*
 * An empty class with no fields or methods.
 */
package net.synero.fjoceaninfo.main.share;

public class Placeholder {
}
