/* Stand-in for Luban's CompressionPredicate (top.zibin.luban): false leaves the image as it is. */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
