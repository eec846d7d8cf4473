#!/usr/bin/env bash
# Stand-in for the wireless remote receiver (a device): writes one press, ID;SCORE,
# as the single line of temp/data.txt, through a temporary file renamed over it.
# Usage: stubs/remote.sh ID SCORE
cd "$(dirname "$0")/.." || exit 1
echo "$1;$2" > temp/data.txt.new && mv temp/data.txt.new temp/data.txt
