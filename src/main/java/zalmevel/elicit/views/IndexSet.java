/*
 * Records unordered pairs of non-negative indices for PegasusData; register stores both orders and
 * isRegistered does a linear scan.
 */
package zalmevel.elicit.views;

import java.util.ArrayList;
import java.util.List;

public class IndexSet {
	
	private class IndexPair {
		
		private int a;
		private int b;
		
		IndexPair(int a, int b) {
			this.a = a;
			this.b = b;
		}
	}
	
	
	private List<IndexPair> pairs = new ArrayList<IndexPair>();
	
	
	void register(int a, int b) {
		// A negative index leaves the set unchanged. Registering a pair twice stores duplicate
		// entries, which lookups tolerate.
		if(a > -1 && b > -1) {
			pairs.add(new IndexPair(a, b));
			pairs.add(new IndexPair(b, a));
		}
	}
	
	
	boolean isRegistered(int a, int b) {
		for(IndexPair p: pairs) {
			if(p.a == a && p.b == b)
				return true;
		}
		return false;
	}
	
	
	public void dump() {
		for(IndexPair p: pairs)
			System.out.println(p.a + "," + p.b); //$NON-NLS-1$
	}
}
