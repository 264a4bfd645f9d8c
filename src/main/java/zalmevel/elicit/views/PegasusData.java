/*
 * Finds the most similar pair of elements, or of constructs, in a grid that has not been reported
 * before, and tells whether it reaches the profile's Pegasus threshold. Each check recomputes the
 * similarity matrix and picks the highest unregistered upper-triangle entry. It registers that
 * pair and keeps the pair's text for getLastElements or getLastConstructs. Repeated checks
 * therefore move down the ranking of pairs.
 */
package zalmevel.elicit.views;

import Jama.Matrix;

import zalmevel.core.grid.Grid;
import zalmevel.core.grid.Grids;
import zalmevel.profiles.Profile;

public class PegasusData {

	private Grid grid;
	@SuppressWarnings("unused")
	private Grid focusedGrid;
	private Profile profile;
	private Matrix simisE;
	private Matrix simisC;
	private IndexSet indexSetConstructs;
	private IndexSet indexSetElements;
	
	private String lastElements = ""; //$NON-NLS-1$
	private String lastConstructs = ""; //$NON-NLS-1$
	
	public PegasusData(Grid grid, Profile profile) {
		this.grid = grid;
		this.profile = profile;
		indexSetConstructs = new IndexSet();
		indexSetElements = new IndexSet();
	}
	
	
	public boolean isComputable() {
		// Needs at least three constructs and three elements.
		return grid.getConstructCount() > 2 && grid.getElementCount() > 2;
	}
	
	
	public boolean elementsTooSimilar() {
		simisE = Grids.getSimilaritiesMatrix(grid, -1);
		int[] highest = getHighestMatches(simisE, -1);
		if(highest[0] != -1 && highest[1] != -1) {
			double val = simisE.get(highest[0], highest[1]);
			// Updated even when the result below is false.
			lastElements = grid.getElementAt(highest[0]).toString() + " vs. "  //$NON-NLS-1$
					+ grid.getElementAt(highest[1]).toString();
					
			return val >= profile.getPegasus();
		}
		return false;
	}

	
	public boolean constructsTooSimilar() {
		simisC = Grids.getSimilaritiesMatrix(grid, -2);
		int[] highest = getHighestMatches(simisC, -2);
		if(highest[0] != -1 && highest[1] != -1) {
			double val = simisC.get(highest[0], highest[1]);
			lastConstructs = grid.getConstructAt(highest[0]).toString() + " vs. "  //$NON-NLS-1$
					+ grid.getConstructAt(highest[1]).toString();
					
			return val >= profile.getPegasus();
		}
		return false;
	}
	
	
	
	// mode -1: element similarities, mode -2: construct similarities
	private int[] getHighestMatches(Matrix simi, int mode) {		
		int[] indx = { -1, -1 };
		double max = 0.0d;
		for(int i = 0; i < simi.getRowDimension(); i++) { 
			for(int j = i + 1; j < simi.getColumnDimension(); j++) { 
				
				if(mode == -1 && indexSetElements.isRegistered(i, j))
					continue;
				if(mode == -2 && indexSetConstructs.isRegistered(i, j))
					continue;
				
				double r = simi.get(i, j);
				if(r > max) {
					max = r;
					indx[0] = i;
					indx[1] = j;
				}
			}
		}
		
		if(indx[0] > -1 && indx[1] > -1) {
			switch(mode) {
			case -2:
				indexSetConstructs.register(indx[0], indx[1]);
				indexSetConstructs.dump();
				break;
			
			case -1:
				indexSetElements.register(indx[0], indx[1]);
				indexSetElements.dump();
				break;
			}
		}
		return indx;		
	}
	

	public String getLastElements() {
		return lastElements;
	}


	public String getLastConstructs() {
		return lastConstructs;
	}
}
