/*
 * Holds one innings' highlight entries, grouped by kind in lists that start empty. The single
 * wicket, four, six and other fields hold an entry apart from the lists. The entry classes are
 * inner and non-static, so each one is created through an instance, for example item.new Wicket().
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The highlights of one innings ("Innings" "1", "2", ...), split into wickets, fours, sixes and
 * other moments. A kind the feed leaves out stays an empty list.
 */
public class HighlightsInnings {
    public String innings;
    public List<Wicket> wickets = new ArrayList<>();
    public List<Four> fours = new ArrayList<>();
    public List<Six> sixes = new ArrayList<>();
    public List<Other> others = new ArrayList<>();
    public Wicket wicket;
    public Four four;
    public Six six;
    public Other other;

    public class Wicket {
        public String header, commentary, ballNo;

        /**
         * Only Wicket has getters; the other kinds are read through their fields.
         */
        public String getBallNo() {
            return ballNo;
        }

        public String getCommentary() {
            return commentary;
        }
    }

    public class Four {
        public String header, commentary, ballNo;
    }

    public class Six {
        public String header, commentary, ballNo;
    }

    public class Other {
        public String header, commentary, ballNo;
    }
}
