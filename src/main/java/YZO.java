/*
 * Runs a full-screen class-voting display. Each frame, draw polls temp/data.txt for an "id;value"
 * line, matches the id to a juror slot through IDS, records the vote and then renders the screen
 * for the current mode. Keys move through the modes in order: B starts voting, and N adds the
 * current votes to the current class and moves on. After the last class, end lays out bars and
 * shows results. Slot-indexed votes and voted, and class-indexed scores, are shared by all
 * methods.
 */
import processing.core.PApplet;

public class YZO extends PApplet {
    /**
     * Entry i is matched to juror slot i, so os.txt must not have more lines than IDS has entries.
     */
    String[] IDS= {"1796", "1c08", "1aef", "177d", "19f0", "11d3", "19c4", "13d5", "1c52", "19e7"};

    int bg, bl,hl, bigText, smallText;

    String[] zyrii, classes;
    int[] votes, scores;
    boolean[] voted;

    int currentClass = 0;
    int ilezyrii, ileclass;
    int spacing;

    int mode = 0; //0 - przygotowania, 1 - glosowanie, 2 - wyniki
    int space, barWidth,
            max;

    public void setup(){
        zyrii = loadStrings("os.txt");
        classes = loadStrings("kl.txt");
        String[] cfg = loadStrings("cfg.txt");

        ilezyrii = zyrii.length;
        ileclass = classes.length;

        textAlign(CENTER, CENTER);
        bigText = parseInt(split(cfg[0], ";")[1]);
        smallText = parseInt(split(cfg[0], ";")[0]);
        // Each juror gets an equal column; for example, a width of 1920 with 8 jurors gives 240
        // px.
        spacing = width/ilezyrii;

        voted = new boolean[ilezyrii];
        for(int i = 0; i < ilezyrii; i++) voted[i] = false;
        votes = new int[ilezyrii];
        for(int i = 0; i < ilezyrii; i++) votes[i] = 0;
        scores = new int[ileclass];
        for(int i = 0; i < ileclass; i++) scores[i] = 0;

        bg = color(parseInt(split(cfg[1], ";")[0]), parseInt(split(cfg[1], ";")[1]), parseInt(split(cfg[1], ";")[2]));
        bl = color(parseInt(split(cfg[2], ";")[0]), parseInt(split(cfg[2], ";")[1]), parseInt(split(cfg[2], ";")[2]));
        hl = color(parseInt(split(cfg[3], ";")[0]), parseInt(split(cfg[3], ";")[1]), parseInt(split(cfg[3], ";")[2])); //highlight
    }

    public void draw(){
        background(bg);

        pullData();
        junction();
    }

    public void pullData(){
        String[] raw = loadStrings("temp/data.txt");
        if (raw.length > 0) {
            String[] data = split(raw[0], ";");
            if (!data[0].equals("//")) {
                // Writing "//" marks the file as consumed before validation, so each incoming line
                // is handled once, even if it is rejected below.
                saveStrings("temp/data.txt", new String[]{"//"});

                for(int i = 0; i < data[1].length(); i++){ //sprawdza jakie to glosy
                    // Values containing '/', '.' or '-' are dropped, so negative or fractional
                    // votes never reach votes.
                    if (data[1].charAt(i) == '/' || data[1].charAt(i) == '.' || data[1].charAt(i) == '-') return;
                }

                for (int i = 0; i < ilezyrii; i++) {
                    // Unknown ids match no slot and are ignored.
                    if (IDS[i].equals(data[0])) {
                        votes[i] = parseInt(data[1]);
                        voted[i] = true;
                    }
                }
            }
        }
    }

    public void junction(){
        if (mode == 0) pre();
        if (mode == 1) voteCollect();
        if (mode == 2) results();
    }

    //glosowanie
    public void voteCollect(){
        pushMatrix();
        translate(spacing/2, height/2);
        // The square leaves a smallText-wide gap between neighbors, and the juror name sits above
        // it.
        int side = (spacing - smallText);
        for (int i = 0; i < ilezyrii; i++) {
            if(voted[i]) fill(255);
            else fill(bl);
            rect(-side/2, -side/2, side, side);
            fill(bl);
            textSize(smallText);
            text(zyrii[i], 0, -side/2 - smallText);
            if(voted[i]) {
                textSize(bigText);
                text(votes[i], 0, 0);
            }
            translate(spacing, 0);
        }

        popMatrix();
        textSize(bigText);
        text(classes[currentClass], width/2, height/6);
    }

    //przygotowania
    public void pre(){
        pushMatrix();
        translate(spacing/2, height/2);
        int side = (spacing - smallText);
        for (int i = 0; i < ilezyrii; i++) {

            // Here any incoming vote acts as a button press. It clears every slot, then sets
            // votes[i] to 1 so that only this slot is highlighted, and voted is reset so the press
            // fires once.
            if(voted[i]) { //naciskanie przycisku
                for(int j=0; j < ilezyrii; j++){ voted[j] = false; votes[j] = 0;}
                votes[i] = 1;
            }

            if(votes[i] == 1) fill(hl);
            else fill(bl);
            rect(-side/2, -side/2, side, side);
            fill(bl);
            textSize(smallText);
            text(zyrii[i], 0, -side/2 - smallText);
            translate(spacing, 0);
        }

        popMatrix();
        textSize(bigText);
        text("Witamy, Witamy", width/2, height/6);
    }

    //wyniki
    public void results(){
        pushMatrix();
        // Bars stand on a baseline 3*bigText above the bottom, leaving room for the score and
        // class name below.
        translate(space/2, height-3*bigText);

        for(int i = 0; i < ileclass; i++){
            textSize(bigText);
            fill(hl);
            text(scores[i], 0, bigText);
            // The negative height draws the bar upward. A score equal to max gives smallText -
            // (height-3*bigText), reaching near the top.
            rect(-barWidth/2, 0, barWidth, smallText - map(scores[i], 0, max, 0, height-3*bigText));
            textSize(smallText);
            fill(bl);
            text(classes[i], 0, 2*bigText);
            translate(space, 0);
        }

        popMatrix();
    }

    public void end(){
        // Layout and max are computed once here, because scores no longer change in results mode.
        space = width/ileclass;
        barWidth = space - smallText;
        max = 0;
        for (int s : scores) if (s > max) max = s;

        mode = 2;
    }

    public void next(){
        // Slots that never voted add 0.
        for (int v : votes)
            scores[currentClass] += v;
        for (int i = 0; i < ilezyrii; i++) voted[i] = false;
        for (int i = 0; i < ilezyrii; i++) votes[i] = 0;

        currentClass++;
        if(currentClass == ileclass) end();
    }

    public void begin(){
        for (int i = 0; i < ilezyrii; i++) voted[i] = false;
        for (int i = 0; i < ilezyrii; i++) votes[i] = 0;

        mode = 1;
    }

    public void keyPressed(){
        // The mode guards keep the order preparation, voting, results, with no way back.
        if((key == 'b' || key == 'B') && mode == 0) begin();
        if((key == 'n' || key == 'N') && mode == 1) next();
    }

    //window
    public void settings(){
        fullScreen();
    }

    //Processing
    public static void main(String[] passedArgs) {
        String[] appletArgs = new String[] { "YZO" };
        if (passedArgs != null) {
            // Extra command-line arguments go after the sketch class name.
            PApplet.main(concat(appletArgs, passedArgs));
        } else {
            PApplet.main(appletArgs);
        }
    }
}
