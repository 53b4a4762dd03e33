package lookup;

import DataStructure.GPScoordinate;
import DataStructure.GSMMap;
import DataStructure.SingleBTS;

import helper.ListBTS;
import helper.ListGPS;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ResultScore
{
	/**
	 * The scores of the last call to find. Each call starts a new list and returns it.
	 */
	ArrayList<ScoreElement> scores = new ArrayList<ScoreElement>();
	GSMMap map;

	public ResultScore(GSMMap map)
	{
		this.map = map;
	}

	public ArrayList<ScoreElement> find(List<SingleBTS> MR, double thresholdDBm)
	{
		scores = new ArrayList<ScoreElement>();
		ArrayList<GPScoordinate> places = map.find(MR, thresholdDBm);
		GPScoordinate[] content = ListGPS.content(places);
		if (content == null)
			return scores;

		ScoreElement curr_score;
		for (GPScoordinate curr_content : content)
		{
			curr_score = new ScoreElement(curr_content);
			for (GPScoordinate curr_place : places)
			{
				// Every place, duplicates included, is offered to each unique coordinate's score.
				curr_score.inc_occurence(curr_place);
			}// for occurence
			scores.add(curr_score);
		}// for content

		for (int i = 0; i < scores.size(); i++)
		{
			ScoreElement score_at_i = scores.get(i);
			// ratioboost takes the 880/877 pairs from its own copy of MR, so each place is scored
			// against all pairs.
			scores.set(i, ratioboost(score_at_i, MR));
		}// for i score

		return scores;
	}// find

	private ScoreElement ratioboost(ScoreElement place, List<SingleBTS> MR)
	{
		/**
		 * placelist als lookup alle BTS an diesen gps positionen <br>
		 * aus placelist die beiden ARFCN entnehmen und vergleichen<br>
		 * anhand gemessene Signalabschwächungsdifferenz den score erhöhen
		 * 
		 */
		MR = new ArrayList<SingleBTS>(MR);
		// Each pass removes one 880 and one 877 entry, so the loop ends. A pair skipped by the -46
		// check is still consumed.
		while (ListBTS.contains(MR, 880) && ListBTS.contains(MR, 877))
		{
			SingleBTS r880 = ListBTS.removeARFCN(MR, 880);
			SingleBTS r877 = ListBTS.removeARFCN(MR, 877);

			if (r880.getDldB() > -46 || r877.getDldB() > -46)
				continue;

			double ratio_MR = r880.getDldB() - r877.getDldB();
			double ratioscore = 0.0;

			ArrayList<SingleBTS> maplist = map.getBTSList(place.gps);
			if (ListBTS.contains(maplist, 880)
					&& ListBTS.contains(maplist, 877))
			{
				double ratio_map = ListBTS.getARFCN(maplist, 880).getDldB()
						- ListBTS.getARFCN(maplist, 877).getDldB();

				// Equal ratios add 100. Otherwise the smaller ratio is divided by the larger. For
				// example, ratio_MR 10 and ratio_map 5 (or -10 and -5) add 50 to occurrence.
				// Ratios of opposite sign, or of which one is 0, add nothing.
				if (ratio_MR == ratio_map)
				{
					place.occurrence += 100;
				}
				else if (ratio_MR * ratio_map > 0)
				{
					place.occurrence += Math.min(ratio_MR/ratio_map, ratio_map/ratio_MR) * 100;
				}
			}
		}
		return place;
	}

	private void checkRatio(LinkedList<SingleBTS> MR)
	{

	}

}
