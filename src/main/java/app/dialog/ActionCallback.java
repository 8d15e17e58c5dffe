/*
 * Declares ActionCallback, an empty interface with no methods or constants.
 */
package app.dialog;

public interface ActionCallback {
}
