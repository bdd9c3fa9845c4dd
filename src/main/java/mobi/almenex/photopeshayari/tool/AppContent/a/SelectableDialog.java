/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package mobi.almenex.photopeshayari.tool.AppContent.a;

public interface SelectableDialog {
}
