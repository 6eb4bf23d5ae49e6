/*
 * Places a group's cards on the upper part of a circle of radius r = group width times
 * radiusFactor, centered at (0, r), so the middle card sits at the origin. layout spreads the
 * cards evenly around -90 degrees, puts each one on the circle and tilts it by angleForIndex,
 * which is the same spread centred on zero. findNearestIndex turns a point back into an angle
 * around that centre and compares it with those slot angles.
 */
package app.carousel.layout;

import android.graphics.PointF;

import layouts.LayoutAlgorithm;

public final class ArcLayoutAlgorithm extends LayoutAlgorithm {
    /**
     * Multiplier from group width to arc radius; a larger value gives a flatter arc and smaller
     * angles between cards.
     */
    public float radiusFactor = 2;

    public ArcLayoutAlgorithm() {
    }

    /**
     * Caps the angle between neighbours so adjacent cards are about 0.7 card widths apart along
     * the arc: with width 100, factor 2 and a first card 50 wide, atan(35 / 200) is about 9.93
     * degrees.
     */
    public float maxAngleStep(GroupNode group) {
        float r = group.getWidth() * radiusFactor;
        return (float) Math.toDegrees(Math.atan(firstItemSize(group) * 0.7f / (r)));
    }

    public static float firstItemSize(GroupNode group) {
        if (group.children.size() == 0) {
            return group.getWidth();
        }
        return group.children.get(0).getWidth();
    }

    /**
     * Spans from -atan((halfWidth - halfCard) / r) to the matching positive angle, divides that
     * evenly with the step capped by maxAngleStep, and centres the result on zero. Example: width
     * 100, factor 2 and a card 50 wide give plus or minus 7.125 degrees; for 3 cards the step is
     * 7.125, so indices 0, 1 and 2 give -7.125, 0 and 7.125. A single card gets step 0 and angle
     * 0.
     */
    public float angleForIndex(GroupNode group, int index, int numberOfCards) {
        float radius = firstItemSize(group) / 2;
        float r = group.getWidth() * radiusFactor;
        float min = -90f + -(float) Math.toDegrees(Math.atan((group.getWidth() / 2 - radius) / (r)));
        float max = -90f + (float) Math.toDegrees(Math.atan((group.getWidth() / 2 - radius) / (r)));

        float step;
        float maxStep = maxAngleStep(group);

        if (numberOfCards > 1) {
            step = Math.min((max - min) / (float) (numberOfCards - 1), maxStep);
        }
        else {
            step = 0;
        }

        float totalStepsSize = step * (numberOfCards - 1);
        float currentAngle = -90 - totalStepsSize / 2;

        return step * index + currentAngle + 90;
    }

    @Override
    public void layout(GroupNode group) {
        int numberOfCards = group.children.size();
        if (numberOfCards <= 0) {
            return;
        }

        int arcIndex = 0;
        int arcStartIndex = 0;

        // Equals the card count, so the first pass of the loop places every card in one arc and
        // arcIndex stays 0.
        int cardsInFirstArc = group.children.size();

        while (arcStartIndex < numberOfCards) {
            int arcEndIndex = arcStartIndex + cardsInFirstArc;

            arcEndIndex = Math.min(numberOfCards - 1, arcEndIndex - 1);

            int cardsInArc = arcEndIndex - arcStartIndex + 1;

            float radiusOfFirst = firstItemSize(group) / 2;
            float r = group.getWidth() * radiusFactor;
            float min = -90f + -(float) Math.toDegrees(Math.atan((group.getWidth() / 2 - radiusOfFirst) / (r)));
            float max = -90f + (float) Math.toDegrees(Math.atan((group.getWidth() / 2 - radiusOfFirst) / (r)));

            float arcRadius = Math.abs(r);
            float step;
            float maxStep = maxAngleStep(group);
            if (cardsInArc > 1) {
                step = Math.min((max - min) / (float) (cardsInArc - 1), maxStep);
            }
            else {
                step = 0;
            }
            float currentAngle = -90 - step * (float) (cardsInArc - 1) / 2;
            PointF currentCenter = new PointF(0, 0);
            int index = 0;

            for (int i = arcStartIndex; i <= arcEndIndex; i++) {
                float relativeRotation = currentAngle;

                CardView card = group.children.get(i);

                // the arc is centered at (0, r)
                currentCenter.x = (float) (arcRadius * Math.cos(Math.toRadians(relativeRotation)) + 0);
                currentCenter.y = (float) (arcRadius * Math.sin(Math.toRadians(relativeRotation)) + r);

                currentCenter.y += group.getHeight() / 5f * (float) arcIndex;
                card.moveToPoint(currentCenter);

                float rotation = angleForIndex(group, index, cardsInArc);
                card.rotateTo(rotation);

                currentAngle += step;

                card.scaleTo(1f);
                card.layoutChild();

                index++;
            }

            arcIndex++;
            arcStartIndex = arcEndIndex + 1;
        }
    }

    @Override
    public int findNearestIndex(GroupNode group, PointF p) {
        int numberOfCards = group.children.size();
        if (numberOfCards == 0) {
            return 0;
        }

        // angle of p around the arc center, 0 at the top
        float angle = (float) Math.toDegrees(Math.atan2(p.y - group.getWidth() * radiusFactor, p.x)) + 90;

        // Integer division of a count by itself plus one is 0 for any non-negative count, so
        // arcEndIndex below equals the card count.
        int fullRows = group.children.size() / (group.children.size() + 1);
        float r = group.getWidth() * radiusFactor;

        int cardsInFirstArc = group.children.size();
        int arcStartIndex = 0;
        int arcEndIndex = Math.min(cardsInFirstArc, group.children.size() + arcStartIndex - (fullRows > 0 ? 1 : 0));

        int index = 0;
        int nearest = arcStartIndex;
        for (int i = arcStartIndex; i <= arcEndIndex; i++) {
            // Checks card count plus one slots, one per insertion position; nearest ends one past
            // the last slot whose angle is below the point's angle, and is then clamped to the
            // card count.
            if (angleForIndex(group, index, arcEndIndex - arcStartIndex + 1) < angle) {
                nearest = i + 1;
            }
            index++;
        }

        return Math.min(nearest, arcEndIndex);
    }
}
