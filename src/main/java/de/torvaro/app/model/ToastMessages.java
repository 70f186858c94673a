/*
 * Holds message strings and hands out one of them at random.
 */
package de.torvaro.app.model;

import java.util.Random;

import org.parceler.Parcel;

@Parcel
public class ToastMessages {
    String[] vote_own_comment;

    public String getVoteOwnComment() {
        // A null or empty array returns null; with three entries, nextInt(3) picks index 0, 1 or
        // 2.
        if (vote_own_comment != null && vote_own_comment.length > 0) {
            return vote_own_comment[new Random().nextInt(vote_own_comment.length)];
        }
        return null;
    }
}
