/*
 * Holds a name, a head node and a kind. For kind 0, toString renders name{v1, v2, ...} by
 * following Node links; any other kind uses Object.toString. The only constructor sets kind to 2,
 * so such instances take the default branch.
 */
package app.codec;

import java.util.Arrays;

public final class NamedValueList {
    public Object head;
    public Object name;
    public Object tail;
    public final int kind;
    
    public NamedValueList() {
        this.kind = 2;
    }
    
    @Override
    public final String toString() {
        switch (this.kind) {
            case 0 -> {
                StringBuilder builder = new StringBuilder(32);
                builder.append((String)this.name).append('{');
                Node headNode = (Node) head;
                String separator = "";
                
                // The head node itself is never printed; output starts at head.next.
                for (Node node = (Node) headNode.next; node != null; node = (Node) node.next) {
                    Object value = node.value;
                    builder.append(separator);
                    separator = ", ";
                    if (value != null && value.getClass().isArray()) {
                        // Wrapping in an Object[] lets deepToString print nested arrays; the outer
                        // brackets are then cut. For example, int[]{1, 2} yields [[1, 2]], and [1,
                        // 2] is appended.
                        String text = Arrays.deepToString(new Object[]{value});
                        builder.append(text, 1, text.length() - 1);
                    } else {
                        builder.append(value);
                    }
                }
                
                return builder.append('}').toString();
            }
            default -> {
                return super.toString();
            }
        }
    }
}
