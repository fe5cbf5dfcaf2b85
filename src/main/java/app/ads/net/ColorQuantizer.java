/*
 * Reduces a byte array of 3-byte pixels to a 256-colour palette by training 256 neurons, each
 * holding three channel values at 16x scale plus a fourth slot for a position. quantize runs
 * learn, unbiasNetwork, buildIndex and getColormap in that order. learn samples pixels at a fixed
 * byte stride; for each sample, findWinner picks a neuron and updates freq and bias, alterSingle
 * pulls that neuron toward the sample, and alterNeighbours pulls nearby neurons by radPower.
 * findClosest reads the green-sorted network and netIndex built by buildIndex, so it only works
 * after quantize.
 */
package app.ads.net;

class ColorQuantizer {
    /**
     * learn reads the bytes at pix, pix+1 and pix+2 as one sample's r, g and b.
     */
    protected byte[] pixels;        // image
    protected int pixelLength;      // byte length of pixel array
    /**
     * learn takes pixelLength/(3*samplingFactor) samples; the factor is forced to 1 for arrays
     * under 1509 bytes.
     */
    protected int samplingFactor;

    // quantized network
    protected int[][] network;      // int[256][4]
    /**
     * For each green value 0..255, the position in the green-sorted network where findClosest
     * starts its outward search; filled by buildIndex.
     */
    protected int[] netIndex = new int[256];

    // bias and frequency arrays for learning
    protected int[] bias = new int[256];

    /**
     * findWinner subtracts bias>>12 from a neuron's distance, so a larger bias makes the neuron
     * more likely to be returned.
     */
    protected int[] freq = new int[256];
    /**
     * Neighbour weights indexed by distance from the winner; 32 entries suffice because rad starts
     * at 2048>>6 = 32 and only shrinks.
     */
    protected int[] radPower = new int[32];

    /**
     * Divisor for alpha's periodic shrink, 30 + (samplingFactor-1)/3; e.g. samplingFactor 10 gives
     * 33, so alpha decays more slowly.
     */
    protected int alphaDecay;

    // Ctor
    public ColorQuantizer(byte[] pixels, int pixelLength, int samplingFactor)
    {
        this.pixels = pixels;
        this.pixelLength = pixelLength;
        this.samplingFactor = samplingFactor;

        this.network = new int[256][];
        for(int i = 0; i < 256; ++i)
        {
            this.network[i] = new int[4];
            int[] p = this.network[i];
            // Spreads neurons evenly along the grey line at 16x scale: neuron 128 gets
            // (128<<12)/256 = 2048, which is 128*16, on all three channels.
            p[0] = p[1] = p[2] = (i << 12) / 256;
            // freq 256 gives betafreq 256>>10 = 0 in findWinner, so a neuron's bias does not grow
            // until wins raise its freq to 1024.
            this.freq[i] = 256;
            this.bias[i] = 0;
        }
    }

    // move the neurons around neuron i towards the given colour, weighted by radPower
    protected void alterNeighbours(int radius, int i, int b, int g, int r)
    {
        // lo and hi are exclusive bounds clamped to -1 and 256, so j never passes 255 and k never
        // drops below 0.
        int lo = i - radius, hi = i + radius;
        if(lo < -1) lo = -1;
        if(hi > 256) hi = 256;
        // j walks up and k walks down in step, and m is their shared distance, so neurons at
        // distance d on both sides get radPower[d].
        int j = i + 1, k = i - 1, m = 1;
        while(j < hi || k > lo)
        {
            int a = radPower[m++];
            if(j < hi)
            {
                int[] p = this.network[j++];
                try
                {
                    // radPower reaches at most 1024*256 = 262144, so a full weight moves a neuron
                    // all the way to the target and smaller weights move it proportionally.
                    p[0] -= (a * (p[0] - b)) / 262144;
                    p[1] -= (a * (p[1] - g)) / 262144;
                    p[2] -= (a * (p[2] - r)) / 262144;
                } catch(Exception ignore){}
            }
            if(k > lo)
            {
                int[] p = this.network[k--];
                try
                {
                    p[0] -= (a * (p[0] - b)) / 262144;
                    p[1] -= (a * (p[1] - g)) / 262144;
                    p[2] -= (a * (p[2] - r)) / 262144;
                } catch(Exception ignore){}
            }
        }
    }

    protected void alterSingle(int alpha, int i, int r, int g, int b)
    {
        // move neuron i towards biased (r,g,b) by factor alpha
        int[] n = network[i];
        // alpha is out of 1024: at 1024 the neuron is set to the sample, and at 512 a value of
        // 2048 moving toward 1024 becomes 1536.
        n[0] -= (alpha * (n[0] - r)) / 1024;
        n[1] -= (alpha * (n[1] - g)) / 1024;
        n[2] -= (alpha * (n[2] - b)) / 1024;
    }


    public byte[] getColormap()
    {
        byte[] map = new byte[3 * 256];
        int[] index = new int[256];
        // Inverts slot 3, which holds each neuron's position before the sort; slot 3 must be a
        // permutation of 0..255, so map entry i is the colour findClosest reports as i.
        for(int i = 0; i < 256; i++) index[network[i][3]] = i;
        int k = 0;
        for(int i = 0; i < 256; i++)
        {
            int j = index[i];
            map[k++] = (byte)(network[j][0]);
            map[k++] = (byte)(network[j][1]);
            map[k++] = (byte)(network[j][2]);
        }
        return map;
    }

    // finds the closest neuron and the closest biased neuron, updating frequencies and biases
    protected int findWinner(int r, int g, int b)
    {
        // ~(1 << 31) is Integer.MAX_VALUE, so the first neuron always sets both bests.
        int bestd = ~(1 << 31), bestbiasd = bestd;
        int bestpos = -1, bestbiaspos = bestpos;
        for(int i = 0; i < 256; i++)
        {
            int[] n = this.network[i];
            int dist = n[0] - r;
            if(dist < 0) dist = -dist;
            int a = n[1] - g;
            if(a < 0) a = -a;
            dist += a;
            a = n[2] - b;
            if(a < 0) a = -a;
            dist += a;
            if(dist < bestd) { bestd = dist; bestpos = i; }
            // The returned biased winner can differ from the nearest neuron; bestpos only drives
            // the freq and bias update below.
            int biasdist = dist - ((this.bias[i]) >> 12);
            if(biasdist < bestbiasd) { bestbiasd = biasdist; bestbiaspos = i; }
            // e.g. freq 2048 loses 2 and its bias gains 2048.
            int betafreq = (this.freq[i] >> 10);
            this.freq[i] -= betafreq;
            this.bias[i] += (betafreq << 10);
        }
        // The nearest neuron gains 64 freq and loses 65536 bias, which is 16 units of biased
        // distance after the >>12 shift.
        this.freq[bestpos] += 64;
        this.bias[bestpos] -= 65536;
        return(bestbiaspos);
    }

    // sorts the network by green value and builds netIndex
    public void buildIndex()
    {
        int previouscol = 0, startpos = 0;
        for(int i = 0; i < 256; i++)
        {
            int[] p = this.network[i];
            // Selection sort on green; the swap below moves all four slots, so slot 3 keeps the
            // colour's recorded position.
            int smallpos = i, smallval = p[1];
            for(int j = i + 1; j < 256; j++)
            {
                int[] q = this.network[j];
                if(q[1] < smallval) { smallpos = j; smallval = q[1]; }
            }
            int[] q = this.network[smallpos];
            if(i != smallpos) { int j = q[0]; q[0] = p[0]; p[0] = j; j = q[1]; q[1] = p[1]; p[1] = j; j = q[2]; q[2] = p[2]; p[2] = j; j = q[3]; q[3] = p[3]; p[3] = j; }
            // e.g. green 5 over positions 10..13, then green 8 at 14, gives netIndex[5] =
            // (10+14)>>1 = 12 and netIndex[6] = netIndex[7] = 14.
            if(smallval != previouscol)
            {
                this.netIndex[previouscol] = (startpos + i) >> 1;
                for(int j = previouscol + 1; j < smallval; j++) this.netIndex[j] = i;
                previouscol = smallval;
                startpos = i;
            }
        }
        // Closes the last run against position 255 and points every higher green value at 255.
        this.netIndex[previouscol] = (startpos + 255) >> 1;
        for(int j = previouscol + 1; j < 256; j++) this.netIndex[j] = 255;
    }

    public void learn()
    {
        int i, j, pix, lim;
        if (this.pixelLength < 1509)
        {
            this.samplingFactor = 1;
        }
        this.alphaDecay = 30 + ((this.samplingFactor - 1) / 3);
        byte [] p = this.pixels;
        int alpha = 1024;
        int radius = 2048;
        // Radius is held at 64x scale and rad = radius>>6 is the neighbourhood width; 2048 gives
        // 32.
        int rad = radius >> 6;
        int samplepixels = this.pixelLength / (3 * this.samplingFactor);
        // Each delta samples is about 1% of the run, so alpha and radius shrink about 100 times.
        int delta = samplepixels / 100;

        for (i = 0; i < rad; i++)
        {
            // rad*rad is 1024 and alpha is 1024 here, so this matches the later formula;
            // radPower[0] = 262144 and radPower[31] = 1024*((63*256)/1024) = 15360.
            this.radPower[i] = 1024 * (((1024 - (i * i)) * 256) / 1024);
        }
        // Each stride is 3 times a prime (499, 491, 487 or 503), so pix stays on pixel boundaries
        // when pixelLength is a multiple of 3; in the first three cases the prime does not divide
        // pixelLength, so the wrapping walk visits every pixel before repeating.
        if(this.pixelLength < 1509) { lim = 3; }
        else if((this.pixelLength % 499) != 0) { lim = 1497; }
        else if((this.pixelLength % 491) != 0) { lim = 1473; }
        else if((this.pixelLength % 487) != 0) { lim = 1461; }
        else { lim = 1509; }
        pix = 0;
        i = 0;
        while(i < samplepixels)
        {
            // Shifting by 4 puts samples in the neurons' 16x scale.
            int r = (p[pix + 0] & 0xff) << 4;
            int g = (p[pix + 1] & 0xff) << 4;
            int b = (p[pix + 2] & 0xff) << 4;
            j = findWinner(r, g, b);
            alterSingle(alpha, j, r, g, b);
            if(rad != 0) alterNeighbours(rad, j, r, g, b);
            pix += lim;
            // lim never exceeds pixelLength when the loop runs, so one subtraction brings pix back
            // into range.
            if(pix >= this.pixelLength) pix -= this.pixelLength;
            i++;
            // Guards the modulo when fewer than 100 samples are taken.
            if(delta == 0) delta = 1;
            if(i % delta == 0)
            {
                // With alphaDecay 30, alpha 1024 becomes 990 and radius 2048 becomes 1980, so rad
                // is 30.
                alpha -= alpha / this.alphaDecay;
                radius -= radius / 30;
                rad = radius >> 6;
                // A rad of 1 reaches no neighbours in alterNeighbours, so it is set to 0.
                if(rad <= 1) rad = 0;
                for(j = 0; j < rad; j++) this.radPower[j] = alpha * (((rad * rad - j * j) * 256) / (rad * rad));
            }
        }
    }

    public int findClosest(int r, int g, int b)
    {
        // look for best (r,g,b) match in netIndex[] map, and return its colour index
        int i = netIndex[g];	// index on g
        int j = i - 1;		// start at netIndex[g] and work outwards
        int bestdist = 1000;	// biggest possible dist is 256*3
        // Every distance is at most 765 when values lie in 0..255, so the first neuron examined
        // sets best.
        int best = -1;
        while((i < 256) || (j >= 0))
        {
            if(i < 256)
            {
                int[] n = this.network[i];
                int dist = n[1] - g;		// inx key
                // The network is sorted by green, so once the green difference alone reaches
                // bestdist, no higher neuron can be closer.
                if(dist >= bestdist) i = 256;
                else
                {
                    i++;
                    if(dist < 0) dist = -dist;
                    int a = n[0] - r;
                    if(a < 0) a = -a;
                    dist += a;
                    if(dist < bestdist)
                    {
                        a = n[2] - b;
                        if(a < 0) a = -a;
                        dist += a;
                        // n[3] is the position before the sort, matching the colour's place in
                        // getColormap's output.
                        if(dist < bestdist) { bestdist = dist; best = n[3]; }
                    }
                }
            }
            if(j >= 0)
            {
                int[] n = this.network[j];
                int dist = g - n[1]; // inx key - reverse dif
                if(dist >= bestdist) j = -1;
                else
                {
                    j--;
                    if(dist < 0) dist = -dist;
                    int a = n[0] - r;
                    if(a < 0) a = -a;
                    dist += a;
                    if(dist < bestdist)
                    {
                        a = n[2] - b;
                        if(a < 0) a = -a;
                        dist += a;
                        if(dist < bestdist) { bestdist = dist; best = n[3]; }
                    }
                }
            }
        }
        return(best);
    }

    public byte[] quantize()
    {
        // train the network, unbias it, sort it and return the colour map
        this.learn();
        // Must precede buildIndex: it records slot 3 for the sort and brings green into 0..255 so
        // it can index netIndex.
        this.unbiasNetwork();
        this.buildIndex();
        return(this.getColormap());
    }

    public void unbiasNetwork()
    {
        // unbias network to give byte values 0..255 and record position i to prepare for sort
        for(int i = 0; i < 256; i++)
        {
            this.network[i][0] >>= 4;
            this.network[i][1] >>= 4;
            this.network[i][2] >>= 4;
            this.network[i][3] = i; // record color number
        }
    }
}
