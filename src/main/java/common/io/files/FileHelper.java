/*
 * An empty class with no members.
 */
package common.io.files;

public class FileHelper {
}
