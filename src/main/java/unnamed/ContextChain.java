/*
 * Declares fold, plus, key-filtered get and minusKey over a chain of entries.
 */
package unnamed;

public interface ContextChain {
   Object fold(Object initial, NodeFactory operation);

   ContextChain plus(ContextChain other);

   Entry get(KeyFilter key);

   ContextChain minusKey(KeyFilter key);
}
