/*
 * Declares an empty package-private interface with no members.
 */
package legend;

interface Callback {
}
