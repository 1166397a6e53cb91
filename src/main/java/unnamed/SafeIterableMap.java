package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A key/value map kept as a doubly linked list of nodes from head to tail. Lookups walk the list
 * with equals. Every iterator handed out is also recorded in a WeakHashMap, so remove can pass the
 * removed node to each live iterator. An iterator leaves that set once nothing else references it.
 */
public class SafeIterableMap implements Iterable {
   /**
    * Weak keys let unreferenced iterators drop out without being unregistered. The stored value is
    * always false.
    */
   public final WeakHashMap iterators = new WeakHashMap();
   public Node2 tail;
   public Node2 head;
   public int size = 0;

   public Node2 findNode(Object key) {
      Node2 node;
      // A linear scan from head that stops at the first key equal to the argument. It returns null
      // when there is no match or the map is empty.
      for(node = this.head; node != null && !node.key.equals(key); node = node.next) {
      }

      return node;
   }

   public Object remove(Object key) {
      Node2 node = this.findNode(key);
      if (node == null) {
         return null;
      }
      // size drops before any link changes, once a node has been found.
      --this.size;
      WeakHashMap iterators = this.iterators;
      if (!iterators.isEmpty()) {
         // Each live iterator receives the node while its previous and next links are still set,
         // before it is unlinked.
         Iterator listeners = iterators.keySet().iterator();

         while(listeners.hasNext()) {
            ((zt0)listeners.next()).a(node);
         }
      }

      Node2 previous = node.previous;
      Node2 next = node.next;
      // A node without a previous node was the head, so head moves to its successor.
      if (previous != null) {
         previous.next = next;
      } else {
         this.head = next;
      }

      next = node.next;
      // A node without a next node was the tail, so tail moves back to its predecessor.
      if (next != null) {
         next.previous = previous;
      } else {
         this.tail = previous;
      }

      // The removed node's links are cleared, so it no longer points into the list.
      node.next = null;
      node.previous = null;
      return node.value;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof SafeIterableMap)) {
         return false;
      } else {
         SafeIterableMap map = (SafeIterableMap)other;
         // Sizes must match before any entries are compared.
         if (this.size != map.size) {
            return false;
         } else {
            Iterator iterator = this.iterator();
            Iterator otherIterator = map.iterator();

            SafeIterator own;
            while(true) {
               own = (SafeIterator)iterator;
               // Entries are compared pair by pair in list order, so the same entries in a
               // different order are not equal.
               if (!own.hasNext() || !((SafeIterator)otherIterator).hasNext()) {
                  break;
               }

               Map.Entry entry = (Map.Entry)own.next();
               Object otherEntry = ((SafeIterator)otherIterator).next();
               if (entry == null && otherEntry != null || entry != null && !entry.equals(otherEntry)) {
                  return false;
               }
            }

            // Equal only if both walks end together.
            return !own.hasNext() && !((SafeIterator)otherIterator).hasNext();
         }
      }
   }

   @Override
   public final int hashCode() {
      int hash = 0;

      for(Iterator iterator = this.iterator(); ((SafeIterator)iterator).hasNext(); ) {
         // Summing the entry hashes gives the same result in any order.
         hash += ((Map.Entry)((SafeIterator)iterator).next()).hashCode();
      }

      return hash;
   }

   @Override
   public final Iterator iterator() {
      SafeIterator iterator = new SafeIterator(this.head, this.tail, (byte)(0));
      // Every call, including those from equals, hashCode and toString, registers a new iterator
      // that starts at the current head.
      this.iterators.put(iterator, false);
      return iterator;
   }

   @Override
   public final String toString() {
      // Entries are joined with ", " inside brackets, and an empty map gives "[]".
      StringBuilder builder = new StringBuilder("[");
      Iterator iterator = this.iterator();

      while(true) {
         SafeIterator entries = (SafeIterator)iterator;
         if (!entries.hasNext()) {
            builder.append("]");
            return builder.toString();
         }

         builder.append(((Map.Entry)entries.next()).toString());
         if (entries.hasNext()) {
            builder.append(", ");
         }
      }
   }
}
