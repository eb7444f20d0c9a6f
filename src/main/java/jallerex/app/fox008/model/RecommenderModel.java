/*
 * Serializable bundle of a user, a list of that user's recommendations, a followed flag and a page
 * total. Only the user has a setter. The list, the flag and the total keep their defaults (null,
 * false, 0) unless filled by other means.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;
import java.util.List;

public class RecommenderModel implements Serializable {
    private static final long serialVersionUID = 8077170879524848993L;
    private UserDto user;
    private List<RecommendDto> recommendList;
    private boolean followed;
    private int totalPages;

    public UserDto getUser() {
        return user;
    }

    public void setUser(UserDto user) {
        this.user = user;
    }

    public List<RecommendDto> getRecommendList() {
        return recommendList;
    }

    /**
     * Static accessor that exposes the serialization id.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public boolean isFollowed() {
        return followed;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
