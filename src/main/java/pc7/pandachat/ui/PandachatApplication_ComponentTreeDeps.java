/*
 * Empty final class with no fields, methods or constructors of its own.
 */
package pc7.pandachat.ui;

public final class PandachatApplication_ComponentTreeDeps {
}
