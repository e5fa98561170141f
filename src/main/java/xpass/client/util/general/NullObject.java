/*
 * Declares an empty package-private class with no fields or methods.
 */
package xpass.client.util.general;

class NullObject {
}
