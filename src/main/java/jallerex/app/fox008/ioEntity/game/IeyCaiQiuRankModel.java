/*
 * Serializable container pairing two lists of CaiQiuRankModel entries with two HashMaps from Long
 * keys to Boolean flags, all stored and returned by reference through plain getters and setters
 * with no checks.
 */
package jallerex.app.fox008.ioEntity.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import jallerex.app.fox008.model.game.CaiQiuRankModel;

public class IeyCaiQiuRankModel implements Serializable {
   private ArrayList<CaiQiuRankModel> rank;
   private ArrayList<CaiQiuRankModel> monthRank;
   /**
    * HashMap.get gives null, not false, for an absent key, so callers reading either map must
    * treat null as unset.
    */
   private HashMap<Long, Boolean> expertMap;
   private HashMap<Long, Boolean> followedMap;

   public ArrayList<CaiQiuRankModel> getRank() {
      return rank;
   }

   public void setRank(ArrayList<CaiQiuRankModel> rank) {
      this.rank = rank;
   }

   public ArrayList<CaiQiuRankModel> getMonthRank() {
      return monthRank;
   }

   public void setMonthRank(ArrayList<CaiQiuRankModel> monthRank) {
      this.monthRank = monthRank;
   }

   public HashMap<Long, Boolean> getExpertMap() {
      return expertMap;
   }

   public void setExpertMap(HashMap<Long, Boolean> expertMap) {
      this.expertMap = expertMap;
   }

   public HashMap<Long, Boolean> getFollowedMap() {
      return followedMap;
   }

   public void setFollowedMap(HashMap<Long, Boolean> followedMap) {
      this.followedMap = followedMap;
   }
}
